/*
 * Produces a random identifier: a version 4 UUID with its four hyphens removed, leaving 32 hex
 * characters.
 */
package com.chuanglan.alivedetected;

import java.util.UUID;

public class RandomIdGenerator {

    /**
     * 随机生成去掉连字符的UUID
     */
    public static String generateRandomId() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

}
