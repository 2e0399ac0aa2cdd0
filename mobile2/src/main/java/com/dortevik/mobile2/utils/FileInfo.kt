/*
 * Reports the source file and line of whoever reads info by taking frame 1 of a fresh stack trace,
 * since frame 0 is the getter itself; for example ("Foo.kt", 42, "[Foo.kt:42]"). With no caller
 * frame, or on an exception, it gives ("", 0, "").
 */
package com.dortevik.mobile2.utils

class FileInfo {
    companion object {
        val info: Triple<String, Int, String>
            get() = try {
                val stackTrace = Throwable().stackTrace
                if (stackTrace.size > 1) {
                    val caller = stackTrace[1]
                    val fileName = caller.fileName
                    val lineNumber = caller.lineNumber

                    Triple(fileName, lineNumber, "[$fileName:$lineNumber]")
                } else {
                    Triple("", 0, "")
                }
            } catch (e: Exception) {
                Triple("", 0, "")
            }
    }
}
