/*
 * Lists three service levels; ordinals follow declaration order, Premier first.
 */
package com.dortevik.oomakitwrapper

enum class ServiceLevel {
    Premier,
    Basic,
    Core
}
