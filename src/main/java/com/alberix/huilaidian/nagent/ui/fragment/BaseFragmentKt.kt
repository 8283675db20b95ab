/*
 * Runs block immediately once the fragment's view exists; otherwise a new thread waits on
 * countDownLatch and posts block to the main thread.
 */
@file:JvmName("BaseFragmentKt")

package com.alberix.huilaidian.nagent.ui.fragment

import kotlin.concurrent.thread

fun <T: BaseFragment> T.waitViewCreated(block:T.()->Unit){

    println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")

    if(countDownLatch.count.toInt()==0){
        block.invoke(this)
    }else{
        thread {
            countDownLatch.await()
            mainHandler.post {
                block.invoke(this)
            }
        }
    }
}
