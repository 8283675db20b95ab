package com.alberix.huilaidian.nagent.util

val String.int: Int
    get() {
        var isPositiveInteger = true
        for (c in this) {
            if (!Character.isDigit(c)) {
                isPositiveInteger = false
                break
            }
        }
        // Any non-digit character, including a leading '-', or a blank string gives 0. For example
        // "42" gives 42, "-5" gives 0 and "" gives 0.
        return Integer.parseInt(if (isPositiveInteger && !this.isBlank()) this else "0")
    }
