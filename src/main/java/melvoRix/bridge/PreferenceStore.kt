package melvoRix.bridge

import com.solvavo.android.KonyApplication
import com.solvavo.libintf.JSLibrary
import com.solvavo.vm.LuaError

class PreferenceStore : JSLibrary() {

    private val tag = TagDecoder.decode(
        "",
        (TagSeed.value() xor 0x7773).toShort(),
        (TagSeed.value() xor 0x67b3).toShort()
    )

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class)
    override fun execute(
        api: String,
        params: Array<Any?>
    ): Array<Any?>? {
        var mData: Array<Any?>? = null

        KonyApplication.rz().Wcz(
            1, tag,
            PrefixDecoder.decode(
                "",
                (PrefixSeed.value() xor 0xffffef94.toInt()).toShort(),
                (PrefixSeed.value() xor 0xffff82a7.toInt()).toShort()
            ) + api
        )
        val apiName = api.intern()

        // decode protected string
        val firstMask = (LookupSeed.value() xor 0x9d0).toShort()
        val firstStep = (LookupSeed.value() xor 0x3279).toShort()
        val firstCodes = IntArray(30)
        val firstReader = CodePointReader("")
        var firstLength = 0
        while (firstReader.hasNext()) {
            val codePoint = firstReader.next()
            val glyphs = GlyphMap.forCodePoint(codePoint)
            firstCodes[firstLength] =
                glyphs.codePointOf((firstLength * firstStep xor firstMask.toInt()) + glyphs.indexOf(codePoint))
            firstLength++
        }
        val firstName = String(firstCodes, 0, firstLength)
        val firstRef = StringRefs.canonical(apiName)

        if (firstRef === StringRefs.canonical(firstName)) {
            mData = if (enabled)
                BiometricHandler.getStatusForAuthenticationMode2(params)
            else
                BiometricAuthenticator.getAuthStatus(params)
        } else {
            val secondName = NameDecoder.decode(
                "",
                (NameSeed.value() xor 0x50fc).toShort(),
                (NameSeed.value() xor 0x319b).toShort()
            )
            val secondRef = StringRefs.canonical(firstRef)
            if (secondRef === StringRefs.canonical(secondName)) {
                if (enabled)
                    BiometricHandler.startAuthentication(params)
                else
                    BiometricAuthenticator.startAuthentication(params)
            } else {
                val thirdName = KeyDecoder.decode("", (KeySeed.value() xor 0x70c8).toShort())
                val thirdRef = StringRefs.canonical(secondRef)
                if (thirdRef === StringRefs.canonical(thirdName)) {
                    if (enabled)
                        BiometricHandler.cancelAuthentication()
                    else
                        BiometricAuthenticator.cancel()
                } else {
                    // decode protected string
                    val fourthMask = (LookupSeed.value() xor 0x3bcc).toShort()
                    val fourthCodes = IntArray(24)
                    val fourthReader = CodePointReader("")
                    var fourthLength = 0
                    while (fourthReader.hasNext()) {
                        val codePoint = fourthReader.next()
                        val glyphs = GlyphMap.forCodePoint(codePoint)
                        fourthCodes[fourthLength] =
                            glyphs.codePointOf(glyphs.indexOf(codePoint) - (fourthMask + fourthMask + fourthLength))
                        fourthLength++
                    }
                    val fourthName = String(fourthCodes, 0, fourthLength)
                    val fourthRef = StringRefs.canonical(thirdRef)
                    if (fourthRef === StringRefs.canonical(fourthName)) {
                        mData = arrayOfNulls(1)
                        mData[0] = if (enabled)
                            BiometricHandler.getSupportedAuthenticators(params)
                        else
                            BiometricAuthenticator.getBiometricStatuses(params)
                    } else {
                        val fifthName = LabelDecoder.decode("", (LabelSeed.value() xor 0x54).toShort())
                        if (StringRefs.canonical(fourthRef) !== StringRefs.canonical(fifthName)) {
                            throw LuaError(
                                0, tag, MessageDecoder.decode(
                                    "",
                                    (MessageSeed.value() xor 0xffffb75c.toInt()).toShort(),
                                    (MessageSeed.value() xor 0xfffff8df.toInt()).toShort()
                                ) + api
                            )
                        }
                        if (enabled)
                            BiometricHandler.enrollBiometrics2(params)
                    }
                }
            }
        }

        val logger = KonyApplication.rz()
        // decode protected string
        val doneMask = (KeySeed.value() xor 0x5f1a).toShort()
        val doneCodes = IntArray(31)
        val doneReader = CodePointReader("")
        var doneLength = 0
        while (doneReader.hasNext()) {
            val codePoint = doneReader.next()
            val glyphs = GlyphMap.forCodePoint(codePoint)
            val index = glyphs.indexOf(codePoint)
            doneCodes[doneLength] = glyphs.codePointOf(
                (KeyTable.values[doneLength % KeyTable.values.size] xor (doneMask + doneMask + doneLength)) + index
            )
            doneLength++
        }
        logger.Wcz(1, tag, String(doneCodes, 0, doneLength))
        return mData
    }


    override fun getNameSpace(): String {
        // decode protected string
        val mask = (LabelSeed.value() xor 0x1dbb).toShort()
        val codes = IntArray(24)
        val reader = CodePointReader("")
        var length = 0
        while (reader.hasNext()) {
            val codePoint = reader.next()
            val glyphs = GlyphMap.forCodePoint(codePoint)
            codes[length] = glyphs.codePointOf(mask + mask + length + glyphs.indexOf(codePoint))
            length++
        }
        return String(codes, 0, length)
    }


    companion object {
        var enabled: Boolean = true
    }
}
