/*
 * Holds up to six digits, entered one at a time or set as a whole string, and notifies each
 * registered listener after every change. Only the first size entries of the backing array count,
 * and iteration and toString both stop at size.
 */
package com.dortevik.mobile2.utils

class SixDigitsModel : Iterable<Int>{

    companion object {
        const val MAX_SIZE = 6
    }

    interface Listener {
        fun onChanged(data: SixDigitsModel)
    }

    /**
     * Six fixed slots; entries at index size and beyond are stale and never read.
     */
    private var digits: IntArray = IntArray(MAX_SIZE)
    var size = 0
        private set
    private val listeners = ArrayList<Listener>()

    override fun iterator(): Iterator<Int> {
        return SixDigitsIterator()
    }

    /**
     * Once six digits are held, further calls are ignored and no listener fires.
     */
    fun add(digit: Int) {
        if (size < MAX_SIZE) {
            digits[size++] = digit
            onChanged()
        }
    }
    /**
     * Only lowers size, so the dropped digit stays in the array until a later add overwrites it.
     */
    fun removeLast() {
        if (size > 0) {
            size--
            onChanged()
        }
    }
    /**
     * @param digits contain 6 digits string to parse.
     * @return true if success.
     */
    fun set(digits: String): Boolean{
        var result = false
        digits.length.let {
            // A string of any other length, such as "12345", leaves the model untouched, fires no
            // listener and returns false.
            if (it == MAX_SIZE) {
                // Replaces the whole array, turning each character into its numeric value, so
                // "012345" gives 0,1,2,3,4,5.
                this.digits = digits.toCharArray()
                    .map { digit -> Character.getNumericValue(digit) }
                    .toIntArray()

                size = digits.length
                onChanged()
                result = true
            }
        }
        return result
    }

    fun reset() {
        size = 0
        onChanged()
    }

    fun addListener(l: Listener) {
        // Skipping duplicates means each listener hears a change once.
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

    private fun onChanged() {
        for (listener in listeners) {
            listener.onChanged(this)
        }
    }

    /**
     * Reads the outer size and digits live, so it covers the indexes below size at each hasNext
     * call.
     */
    private inner class SixDigitsIterator : Iterator<Int> {

        private var index = 0

        override fun hasNext(): Boolean {
            return index < size
        }

        override fun next(): Int {
            return digits[index++]
        }
    }
}
