/*
 * True only for the MrchType company or person code; a null receiver gives false.
 */
@file:JvmName("MrchTypeKt")

package com.alberix.huilaidian.nagent.common

fun String?.isOcrLicense(): Boolean {
    return this.equals(MrchType.TYPE_COMPANY) || this.equals(MrchType.TYPE_PERSON)
}
