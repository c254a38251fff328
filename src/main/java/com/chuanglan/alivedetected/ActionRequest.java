/*
 * Package-private empty class with no fields, no methods and no behavior.
 */
package com.chuanglan.alivedetected;

class ActionRequest {
}
