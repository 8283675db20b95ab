/*
 * Declares one top-level constant holding a relative endpoint path.
 */
package com.alberix.huilaidian.nagent.trans

 const val GET_MHT_POLICY = "policy/getMhtPolicy"
