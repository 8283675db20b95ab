/*
 * Pairs each account kind with its string code and Chinese display name.
 */
package com.alberix.huilaidian.nagent.common

enum class AccountType(var code: String, var typeName: String) {
    TYPE_PUBLIC("1", "对公"),
    TYPE_PRIVATE("2", "对私");
}
