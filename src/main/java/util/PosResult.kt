/*
 * Copies a collection into an array by walking its iterator rather than trusting its reported
 * size. Both functions start from that size, grow the array to about 1.5 times its length while
 * the iterator keeps yielding, and stop once hasNext is false. The one-argument form returns a
 * shared empty array or a new one sized to the elements read. The other form reuses the caller's
 * array when it is large enough, and otherwise creates one with the same component type.
 */
package util

import java.util.Arrays

private val emptyObjectArray: Array<Any?> = arrayOfNulls<Any>(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return emptyObjectArray
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        return emptyObjectArray
    }
    var objectArray: Array<Any?> = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        objectArray[i] = iterator.next()
        if (++i < objectArray.size) {
            if (!iterator.hasNext()) {
                break
            }
        } else if (!iterator.hasNext()) {
            return objectArray
        } else {
            // With 4 slots filled and more to come, (4*3+1) ushr 1 gives 6; if the result does not
            // exceed i, the length is capped instead.
            var copyToLen = (((i * 3) + 1) ushr 1)
            if (copyToLen <= i) {
                copyToLen = 2147483645 // Integer.MAX_VALUE - 2
                if (i >= 2147483645) {
                    throw OutOfMemoryError()
                }
            }
            objectArray = Arrays.copyOf(objectArray, copyToLen)
        }
    }
    // Reached only when the iterator ran out early, e.g. size 3 but 2 elements gives a 2-slot
    // copy.
    return Arrays.copyOf(objectArray, i)
}


fun collectionToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var arr: Array<Any?> = array
    val size = collection.size
    if (size == 0) {
        if (arr.size > 0) {
            arr[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (arr.size > 0) {
                arr[0] = null
            }
        } else {
            if (size <= arr.size) {
                arr = array
            } else {
                arr = java.lang.reflect.Array.newInstance(arr.javaClass.getComponentType(), size) as Array<Any?>
            }

            var i = 0
            while (true) {
                arr[i] = iterator.next()
                i++
                if (i >= arr.size) {
                    if (!iterator.hasNext()) {
                        return arr
                    }
                    var newLen = ((i * 3) + 1) ushr 1
                    if (newLen <= i) {
                        newLen = 2147483645
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    arr = Arrays.copyOf(arr, newLen)
                } else if (!iterator.hasNext()) {
                    // While still in the caller's array, a null after the last element marks the
                    // end; a new or grown array is trimmed to i instead.
                    if (array == arr) {
                        array[i] = null
                        break
                    }
                    return Arrays.copyOf(arr, i)
                }
            }
        }
    }
    return arr
}
