/*
 * Specializes PublicReq with AuthReqParam as its parameter type and adds no members.
 */
package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AuthReq : PublicReq<AuthReqParam>()
