package compat;

public final class RuntimeSupport {
}
