/*
 * Dispatches a script-facing API call by name to one of two biometric backends:
 * KonyBiometricManager when the shared enabled flag is set, and BiometricAuthenticator otherwise.
 * execute compares the api string against up to five names built at runtime from key-derived
 * masks, tries them in order and stops at the first match; an unmatched name throws LuaError.
 * Entry and completion are logged through KonyApplication.rz().Wcz under the instance tag. Only
 * the first and fourth matches produce a return value, and every other branch returns null.
 */
package melvoRix.bridge

import com.solvavo.android.KonyApplication
import com.solvavo.libintf.JSLibrary
import com.solvavo.vm.LuaError

class PreferenceStore : JSLibrary() {

    /**
     * Built once per instance and reused both as the log tag and as the LuaError tag.
     */
    private val tag = NativeUtils.decodeString(
        "",
        (LazyKeyHolder.getKey() xor 0x7773).toShort(),
        (LazyKeyHolder.getKey() xor 0x67b3).toShort()
    )

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun execute(
        api: String,
        params: Array<Any?>
    ): Array<Any?>? {
        // Stays null unless the first or the fourth name matches.
        var mData: Array<Any?>? = null

        KonyApplication.rz().Wcz(
            1, tag,
            NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffef94.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffff82a7.toInt()).toShort()
            ) + api
        )
        val apiName = api.intern()

        // decode protected string
        val firstMask = (LazyKeyHolder.getKey() xor 0x9d0).toShort()
        val firstStep = (LazyKeyHolder.getKey() xor 0x3279).toShort()
        // Holds at most 30 code points, so a longer source would overflow the array.
        val firstCodes = IntArray(30)
        val firstReader = StringCursor("")
        var firstLength = 0
        while (firstReader.hasNext()) {
            val codePoint = firstReader.next()
            val glyphs = FlagsMapper.forFlags(codePoint)
            // Each code point is looked up in its glyph set at its own index shifted by
            // length*step xor mask, so the same character maps differently depending on its
            // position.
            firstCodes[firstLength] =
                glyphs.getValueAt((firstLength * firstStep xor firstMask.toInt()) + glyphs.getIndexOf(codePoint))
            firstLength++
        }
        val firstName = String(firstCodes, 0, firstLength)
        val firstRef = StringInterner.intern(apiName)

        // Matching uses reference identity (===), so it relies on StringInterner.intern returning
        // one instance for equal content.
        if (firstRef === StringInterner.intern(firstName)) {
            mData = if (enabled)
                KonyBiometricManager.getStatusForAuthenticationMode2(params)
            else
                BiometricAuthenticator.getAuthStatus(params)
        } else {
            val secondName = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x50fc).toShort(),
                (LazyKeyHolder.getKey() xor 0x319b).toShort()
            )
            // Each later ref is interned from the previous one, so every comparison tests the same
            // api value.
            val secondRef = StringInterner.intern(firstRef)
            if (secondRef === StringInterner.intern(secondName)) {
                if (enabled)
                    KonyBiometricManager.startAuthentication(params)
                else
                    BiometricAuthenticator.startAuthentication(params)
            } else {
                val thirdName = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x70c8).toShort())
                val thirdRef = StringInterner.intern(secondRef)
                if (thirdRef === StringInterner.intern(thirdName)) {
                    if (enabled)
                        KonyBiometricManager.cancelAuthentication()
                    else
                        BiometricAuthenticator.cancel()
                } else {
                    // decode protected string
                    val fourthMask = (LazyKeyHolder.getKey() xor 0x3bcc).toShort()
                    val fourthCodes = IntArray(24)
                    val fourthReader = StringCursor("")
                    var fourthLength = 0
                    while (fourthReader.hasNext()) {
                        val codePoint = fourthReader.next()
                        val glyphs = FlagsMapper.forFlags(codePoint)
                        fourthCodes[fourthLength] =
                            glyphs.getValueAt(glyphs.getIndexOf(codePoint) - (fourthMask + fourthMask + fourthLength))
                        fourthLength++
                    }
                    val fourthName = String(fourthCodes, 0, fourthLength)
                    val fourthRef = StringInterner.intern(thirdRef)
                    if (fourthRef === StringInterner.intern(fourthName)) {
                        // This branch wraps the backend result in a one-element array, while the
                        // first branch stores the backend's array directly.
                        mData = arrayOfNulls(1)
                        mData[0] = if (enabled)
                            KonyBiometricManager.getSupportedAuthenticators(params)
                        else
                            BiometricAuthenticator.getBiometricStatuses(params)
                    } else {
                        val fifthName = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x54).toShort())
                        // The fifth name is the last accepted api; any other name throws LuaError
                        // carrying the tag, with the api appended to a message.
                        if (StringInterner.intern(fourthRef) !== StringInterner.intern(fifthName)) {
                            throw LuaError(
                                0, tag, NativeUtils.decodeString(
                                    "",
                                    (LazyKeyHolder.getKey() xor 0xffffb75c.toInt()).toShort(),
                                    (LazyKeyHolder.getKey() xor 0xfffff8df.toInt()).toShort()
                                ) + api
                            )
                        }
                        // With enabled false, this branch calls nothing and returns null.
                        if (enabled)
                            KonyBiometricManager.enrollBiometrics2(params)
                    }
                }
            }
        }

        // Reached only when no LuaError was thrown, so the completion message is logged after
        // every accepted api.
        val logger = KonyApplication.rz()
        // decode protected string
        val doneMask = (LazyKeyHolder.getKey() xor 0x5f1a).toShort()
        val doneCodes = IntArray(31)
        val doneReader = StringCursor("")
        var doneLength = 0
        while (doneReader.hasNext()) {
            val codePoint = doneReader.next()
            val glyphs = FlagsMapper.forFlags(codePoint)
            val index = glyphs.getIndexOf(codePoint)
            doneCodes[doneLength] = glyphs.getValueAt(
                (KeyTable.values[doneLength % KeyTable.values.size].toInt() xor (doneMask + doneMask + doneLength)) + index
            )
            doneLength++
        }
        logger.Wcz(1, tag, String(doneCodes, 0, doneLength))
        return mData
    }


    override fun getNameSpace(): String {
        // decode protected string
        val mask = (LazyKeyHolder.getKey() xor 0x1dbb).toShort()
        // The namespace name is rebuilt on every call from a 24-slot buffer, with the mask doubled
        // and the position added.
        val codes = IntArray(24)
        val reader = StringCursor("")
        var length = 0
        while (reader.hasNext()) {
            val codePoint = reader.next()
            val glyphs = FlagsMapper.forFlags(codePoint)
            codes[length] = glyphs.getValueAt(mask + mask + length + glyphs.getIndexOf(codePoint))
            length++
        }
        return String(codes, 0, length)
    }


    companion object {
        /**
         * Shared by every instance, so changing it switches the backend for all later calls.
         */
        var enabled: Boolean = true
    }
}
