/*
 * Holds up to six digits of a code that is entered one digit at a time, and notifies the listeners
 * after each change. size marks how many entries of the backing array count: removeLast and reset
 * only move size, and toString and the iterator read only the first size entries.
 */
package com.dortevik.mobile.utilities

class SixDigitsModel : Iterable<Int> {

    companion object {
        const val MAX_SIZE: Int = 6
    }

    interface Listener {
        fun onChanged(data: SixDigitsModel)
    }

    private var digits = IntArray(MAX_SIZE)
    private var listeners: MutableList<Listener> = mutableListOf()

    var size = 0
        private set

    fun add(digit: Int) {
        if (size < MAX_SIZE) {
            // Once six digits are held, a further add is ignored and no listener is told.
            digits[size] = digit
            size += 1
            onChanged()
        }
    }

    fun removeLast() {
        if (size > 0) {
            size -= 1
            onChanged()
        }
    }

    fun reset() {
        size = 0
        onChanged()
    }

    fun set(digits: String):Boolean {
        // Accepts only a string of exactly six characters, and any other length returns false and
        // leaves the model unchanged.
        if (digits.length == MAX_SIZE) {
            this.digits = digits.toCharArray().map { Character.getNumericValue(it) }.toIntArray()
            size = digits.length
            onChanged()
            return true
        }
        return false
    }

    fun addListener(l: Listener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun removeListener(l: Listener) {
        listeners.remove(l)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        for (i in 0 until size) {
            builder.append(digits[i])
        }
        return builder.toString()
    }

    override fun iterator(): Iterator<Int> = SixDigitsIterator()

    private inner class SixDigitsIterator : Iterator<Int> {

        private var index = 0

        // The iterator reads the live size, so a removal made while iterating ends the loop
        // sooner.
        override fun hasNext(): Boolean = index < size

        override fun next(): Int = digits[index++]
    }

    private fun onChanged() {
        for (listener in listeners) {
            listener.onChanged(this)
        }
    }
}
