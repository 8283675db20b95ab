/*
 * A shortcut for pushing an event into a bus subject through onNext.
 */
package com.alberix.huilaidian.nagent.util

import io.reactivex.subjects.Subject

fun Subject<Any>.send(data: Any) = this.onNext(data)
