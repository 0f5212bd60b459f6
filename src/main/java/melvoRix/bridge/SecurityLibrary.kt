/*
 * Exposes a set of named operations to the scripting runtime and answers each call made through
 * execute. Every name, message and log tag is decoded at run time from LazyKeyHolder.getKey()
 * combined with fixed constants, using per-character FlagsMapper loops,
 * LibraryLocator.decodeLiteral or NativeUtils.decodeString. execute interns the incoming api name
 * and compares it by identity against one decoded candidate after another. The first match checks
 * its params and forwards to ProviderInstallHelper, java.security.Security, TableRequest,
 * GooglePlayServiceManager, AppUpdateBridge or a ValueRunnable. Each call that completes is logged
 * on entry and on exit under one shared tag. The companion fills its static text fields once at
 * class load and passes callbacks to a new GooglePlayServiceManager.
 */
package melvoRix.bridge

import com.solvavo.android.KonyApplication
import com.solvavo.android.KonyMain
import com.solvavo.api.util.CommonUtil
import com.solvavo.libintf.JSLibrary
import com.solvavo.vm.Function
import com.solvavo.vm.LuaError
import com.solvavo.vm.LuaTable
import java.security.Security

/**
 * Instances hold no fields of their own, so every value execute uses is either computed during the
 * call or read from the companion.
 */
class SecurityLibrary : JSLibrary() {

    /**
     * Holds the static text fields, which are assigned exactly once in init, and the callback
     * entry point; both belong to the class rather than to any instance.
     */
    companion object {
        @JvmField
        val textAlpha: String
        @JvmField
        val textBeta: String
        @JvmField
        val textGamma: String
        @JvmField
        val textDelta: String
        @JvmField
        val textEpsilon: String
        @JvmField
        val textZeta: String
        @JvmField
        val textEta: String
        @JvmField
        val textTheta: String
        @JvmField
        val textIota: String
        @JvmField
        val textKappa: String
        @JvmField
        val textLambda: String
        @JvmField
        val textMu: String
        @JvmField
        val textNu: String
        @JvmField
        val textXi: String
        @JvmField
        val textOmicron: String
        @JvmField
        val textPi: String
        @JvmField
        val textRho: String
        @JvmField
        val textSigma: String
        @JvmField
        val textTau: String

        // Decodes the protected text constants at class load.
        init {
            // These working variables are shared by every decode block below, and each block
            // resets all of them before its loop, so no state carries from one text to the next.
            var seed: Int
            var step: Int
            var cursor: StringCursor
            var codes: IntArray
            var count: Int

            // Each value is the key XORed with a constant and cut to its low 16 bits by toShort,
            // then sign-extended back to Int, so it lies in -32768..32767; for example 0x12345
            // keeps 0x2345, which is 9029.
            seed = (LazyKeyHolder.getKey() xor 0x35aa).toShort().toInt()
            step = (LazyKeyHolder.getKey() xor 0x6450).toShort().toInt()
            // The array size is the most characters this text may hold, so the source must yield
            // at most 27 codes or the write throws; count records how many slots were actually
            // filled.
            codes = IntArray(27)
            cursor = StringCursor("")
            count = 0
            // For each code, FlagsMapper.forFlags picks a mapper, getIndexOf gives the code's
            // position, and that position is shifted by seed + count + step before getValueAt maps
            // it back; with seed 5, step 2 and index 10, count 0 reads position 17 and count 1
            // reads 18.
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code) + step)
                count++
            }
            // String(IntArray, offset, length) reads the entries as Unicode code points, and only
            // the first count entries are used, so unfilled slots never reach the text.
            textAlpha = String(codes, 0, count)

            seed = (LazyKeyHolder.getKey() xor 0x2fef).toShort().toInt()
            codes = IntArray(8)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // This variant shifts by seed XOR count instead of a sum; with seed 6, counts 0, 1
                // and 2 shift by 6, 7 and 4.
                codes[count] = mapper.getValueAt((seed xor count) + mapper.getIndexOf(code))
                count++
            }
            textBeta = String(codes, 0, count)

            // A single-key variant: LibraryLocator.decodeLiteral gets the literal and one 16-bit
            // value.
            textGamma = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x15f3).toShort())

            seed = (LazyKeyHolder.getKey() xor 0xffffd502.toInt()).toShort().toInt()
            codes = IntArray(25)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // This variant subtracts instead of adding, reading position index - (seed +
                // count), so the shift grows by one with each character.
                codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count))
                count++
            }
            textDelta = String(codes, 0, count)

            seed = (LazyKeyHolder.getKey() xor 0x3138).toShort().toInt()
            codes = IntArray(20)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                val index = mapper.getIndexOf(code)
                // KeyTable.keys is cycled with count % size, so it must not be empty; with 4 keys,
                // count 5 reads keys[1], which is XORed with 2*seed + count before the index is
                // added.
                codes[count] = mapper.getValueAt(
                    (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + seed + count)) + index
                )
                count++
            }
            textEpsilon = String(codes, 0, count)

            // The two-key variant: NativeUtils.decodeString gets the literal and two independently
            // derived 16-bit values.
            textZeta = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffea4f.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffffe7e2.toInt()).toShort()
            )
            textEta = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffffed04.toInt()).toShort())
            textTheta = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffffb937.toInt()).toShort())
            textIota = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffd3d2.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffffe1c3.toInt()).toShort()
            )

            seed = (LazyKeyHolder.getKey() xor 0x2dcb).toShort().toInt()
            codes = IntArray(21)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // This block combines the cycled key-table entry with a subtraction: index -
                // (keys[count % size] XOR (seed + count)).
                codes[count] = mapper.getValueAt(
                    mapper.getIndexOf(code) - (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + count))
                )
                count++
            }
            textKappa = String(codes, 0, count)

            seed = (LazyKeyHolder.getKey() xor 0x421a).toShort().toInt()
            codes = IntArray(29)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // Same additive shift as the first block but with no step term, so position is
                // seed + count + index.
                codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code))
                count++
            }
            textLambda = String(codes, 0, count)

            textMu = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffff9439.toInt()).toShort())
            textNu = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffc585.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffff9416.toInt()).toShort()
            )
            textXi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xfffffdf7.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffffcd08.toInt()).toShort()
            )

            seed = (LazyKeyHolder.getKey() xor 0x2f83).toShort().toInt()
            codes = IntArray(17)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // This block subtracts seed XOR count from the index; with seed 6 and count 3 it
                // subtracts 5.
                codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed xor count))
                count++
            }
            textOmicron = String(codes, 0, count)

            textPi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x28c0).toShort(),
                (LazyKeyHolder.getKey() xor 0x72be).toShort()
            )
            textRho = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x6944).toShort(),
                (LazyKeyHolder.getKey() xor 0x6f55).toShort()
            )
            textSigma = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffafa0.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffffc6ef.toInt()).toShort()
            )

            seed = (LazyKeyHolder.getKey() xor 0xffffebef.toInt()).toShort().toInt()
            step = (LazyKeyHolder.getKey() xor 0xffff84c9.toInt()).toShort().toInt()
            codes = IntArray(24)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // Same formula as the first block, with its own seed and step.
                codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code) + step)
                count++
            }
            textTau = String(codes, 0, count)
        }

        @JvmStatic
        fun registerCallback(callback: Any) {
            bindCallback(callback)
        }

        /**
         * The cast throws ClassCastException when callback is not a Function, and each call builds
         * its own GooglePlayServiceManager, so nothing is shared between registrations.
         */
        private fun bindCallback(callback: Any) {
            val playClient = GooglePlayServiceManager()
            playClient.makeGooglePlayServicesAvailable2(callback as Function)
        }
    }

    /**
     * The namespace is decoded again on each call rather than cached, so it stays the same only
     * while LazyKeyHolder.getKey() returns the same key.
     */
    override fun getNameSpace(): String = NativeUtils.decodeString(
        "",
        (LazyKeyHolder.getKey() xor 0xffffbe0f.toInt()).toShort(),
        (LazyKeyHolder.getKey() xor 0xffffad52.toInt()).toShort()
    )

    /**
     * Returns null for operations that produce no value and for names matched by no branch, and a
     * one-element array otherwise; it throws LuaError 100 for missing arguments and 101 for
     * arguments of the wrong type.
     */
    override fun execute(api: String, params: Array<Any?>): Array<Any?>? {
        // Interning gives the later identity comparisons a canonical instance to work with.
        val keyName = api.intern()
        val logger = KonyApplication.rz()
        var seed: Int
        var step: Int
        var cursor: StringCursor
        var codes: IntArray
        var count: Int

        // The entry message is a decoded prefix followed by the raw api name, and it is logged at
        // level 1 before any dispatch takes place.
        seed = (LazyKeyHolder.getKey() xor 0xfffff9f3.toInt()).toShort().toInt()
        codes = IntArray(16)
        cursor = StringCursor("")
        count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val mapper = FlagsMapper.forFlags(code)
            val index = mapper.getIndexOf(code)
            codes[count] = mapper.getValueAt(
                (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + seed + count)) + index
            )
            count++
        }
        val entryMessage = String(codes, 0, count) + keyName
        val logTag = NativeUtils.decodeString(
            "",
            (LazyKeyHolder.getKey() xor 0x73a8).toShort(),
            (LazyKeyHolder.getKey() xor 0x231e).toShort()
        )
        logger.logToNative(1, logTag, entryMessage)

        // This block doubles the seed, reading position 2*seed + count + index.
        seed = (LazyKeyHolder.getKey() xor 0xe9).toShort().toInt()
        codes = IntArray(23)
        cursor = StringCursor("")
        count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val mapper = FlagsMapper.forFlags(code)
            codes[count] = mapper.getValueAt(seed + seed + count + mapper.getIndexOf(code))
            count++
        }
        // This text and the three that follow are decoded before dispatch on every call, because
        // the argument-count, type and error-source texts are shared by many branches.
        val tableApplyApi = String(codes, 0, count)

        seed = (LazyKeyHolder.getKey() xor 0x25d).toShort().toInt()
        codes = IntArray(39)
        cursor = StringCursor("")
        count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val mapper = FlagsMapper.forFlags(code)
            // This block triples the seed before subtracting: index - (3*seed + count).
            codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + seed + seed + count))
            count++
        }
        val typeErrorPrefix = String(codes, 0, count)

        val argCountErrorPrefix = NativeUtils.decodeString(
            "",
            (LazyKeyHolder.getKey() xor 0x26f4).toShort(),
            (LazyKeyHolder.getKey() xor 0xa9f).toShort()
        )

        seed = (LazyKeyHolder.getKey() xor 0x6d21).toShort().toInt()
        codes = IntArray(5)
        cursor = StringCursor("")
        count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val mapper = FlagsMapper.forFlags(code)
            codes[count] = mapper.getValueAt(
                mapper.getIndexOf(code) - (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + count))
            )
            count++
        }
        // errorSource is passed as the second LuaError argument in every throw below.
        val errorSource = String(codes, 0, count)

        // Api names are compared by identity after interning.
        var selector = StringInterner.intern(keyName)

        // Each branch leaves through return@dispatch, and falling past all of them yields null;
        // the first identity match wins, and later candidate names are decoded only after earlier
        // ones miss, so a name near the end costs every earlier decode first.
        val result: Array<Any?>? = run dispatch@{
            if (selector === StringInterner.intern(tableApplyApi)) {
                // Fewer than one param raises code 100 with the argument-count prefix, and a first
                // param that is not a LuaTable raises code 101 with the type prefix.
                if (params.size < 1) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val table = params[0]
                if (table !is LuaTable) throw LuaError(101, errorSource, typeErrorPrefix + selector)
                // A new ProviderInstallHelper is built for each call and receives the table
                // itself.
                ProviderInstallHelper().installSecurityProvider(table)
                return@dispatch null
            }

            val tableUpdateApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x3f5).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(tableUpdateApi)) {
                if (params.size < 1) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val table = params[0]
                if (table !is LuaTable) throw LuaError(101, errorSource, typeErrorPrefix + selector)
                ProviderInstallHelper().installSecurityProviderAsync(table)
                return@dispatch null
            }

            val providersApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x3909).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(providersApi)) {
                // Each installed java.security.Provider name is appended in the order
                // Security.getProviders returns them, which is preference order, then the list is
                // logged at level 0 and the table is returned.
                val providers = Security.getProviders()
                val names = LuaTable()
                for (provider in providers) {
                    names.add(provider.name as String)
                }
                KonyApplication.rz().logToNative(
                    0,
                    logTag,
                    LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x735b).toShort()) + names.list
                )
                return@dispatch arrayOf<Any?>(names)
            }

            val tableErrorPrefix = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffff834c.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xfffffe16.toInt()).toShort()
            )
            val tableProcessApi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x26f8).toShort(),
                (LazyKeyHolder.getKey() xor 0x7805).toShort()
            )
            selector = StringInterner.intern(selector)
            // Kept in a val so that the final branch can compare against the same interned name.
            val tableProcessSelector = StringInterner.intern(tableProcessApi)
            if (selector === tableProcessSelector) {
                // Here a missing argument and a non-table argument both raise code 100 with a
                // table-specific prefix, unlike the other branches, which use 101 for type errors.
                if (params.isEmpty() || params[0] !is LuaTable) {
                    throw LuaError(100, errorSource, tableErrorPrefix + selector)
                }
                TableRequest().process(params)
                return@dispatch null
            }

            val availabilityApi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xffffb137.toInt()).toShort(),
                (LazyKeyHolder.getKey() xor 0xffffd9c1.toInt()).toShort()
            )
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(availabilityApi)) {
                // No params are read; the result of isGmsLinked is wrapped in a one-element array.
                return@dispatch arrayOf<Any?>(GooglePlayServiceManager().isGmsLinked())
            }

            val statusQueryApi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x331).toShort(),
                (LazyKeyHolder.getKey() xor 0x444c).toShort()
            )
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(statusQueryApi)) {
                // With no params the call still goes ahead with a null argument instead of raising
                // an error.
                val argument = if (params.isEmpty()) null else CommonUtil.Yz(params[0], 1)
                return@dispatch arrayOf<Any?>(GooglePlayServiceManager().isGooglePlayServicesAvailable2(argument))
            }

            seed = (LazyKeyHolder.getKey() xor 0x254d).toShort().toInt()
            codes = IntArray(21)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                codes[count] = mapper.getValueAt((seed xor count) + mapper.getIndexOf(code))
                count++
            }
            val statusCheckApi = String(codes, 0, count)
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(statusCheckApi)) {
                if (params.isEmpty()) {
                    throw LuaError(
                        100,
                        errorSource,
                        LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffff9a01.toInt()).toShort()) + selector
                    )
                }
                // The converted value must be a Double, and toInt truncates toward zero, so 2.9
                // becomes 2.
                val status = CommonUtil.Yz(params[0], 1)
                if (status !is Double) {
                    // The type-error text for this branch is decoded only on this failure path,
                    // from its own seed.
                    seed = (LazyKeyHolder.getKey() xor 0x6d1f).toShort().toInt()
                    codes = IntArray(39)
                    cursor = StringCursor("")
                    count = 0
                    while (cursor.hasNext()) {
                        val code = cursor.next()
                        val mapper = FlagsMapper.forFlags(code)
                        codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + seed + count))
                        count++
                    }
                    throw LuaError(101, errorSource, String(codes, 0, count) + selector)
                }
                return@dispatch arrayOf<Any?>(GooglePlayServiceManager().isUserResolvableError2(status.toInt()))
            }

            seed = (LazyKeyHolder.getKey() xor 0x6306).toShort().toInt()
            codes = IntArray(20)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                val index = mapper.getIndexOf(code)
                codes[count] = mapper.getValueAt(
                    (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + seed + count)) + index
                )
                count++
            }
            val resolutionApi = String(codes, 0, count)
            val paramsErrorPrefix = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x5bc6).toShort(),
                (LazyKeyHolder.getKey() xor 0x3426).toShort()
            )
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(resolutionApi)) {
                // Three params are required: the first two must convert to Doubles and the third
                // must be a Function; any single mismatch raises one code 101 error.
                if (params.size < 3) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val code = CommonUtil.Yz(params[0], 1)
                val intentAction = CommonUtil.Yz(params[1], 1)
                val function = params[2]
                if (code !is Double || intentAction !is Double || function !is Function) {
                    throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                }
                GooglePlayServiceManager().raiseGooglePlayErrorResolutionIntent(code.toInt(), intentAction.toInt(), function)
                return@dispatch null
            }

            val mainThreadApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffffcc00.toInt()).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(mainThreadApi)) {
                if (params.isEmpty()) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val function = params[0]
                if (function !is Function) throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                // The Function is wrapped in a ValueRunnable and passed to KonyMain.yb, and the
                // caller receives null.
                KonyMain.yb(ValueRunnable(function))
                return@dispatch null
            }

            val notificationApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x7f20).toShort())
            seed = (LazyKeyHolder.getKey() xor 0x5338).toShort().toInt()
            step = (LazyKeyHolder.getKey() xor 0x35dc).toShort().toInt()
            codes = IntArray(52)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // This variant subtracts step: position is seed + count + index - step.
                codes[count] = mapper.getValueAt(seed + count + mapper.getIndexOf(code) - step)
                count++
            }
            // This missing-parameter text is shared by the next branch as well.
            val missingParamPrefix = String(codes, 0, count)
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(notificationApi)) {
                if (params.isEmpty()) throw LuaError(100, errorSource, missingParamPrefix + selector)
                val errorCode = CommonUtil.Yz(params[0], 1)
                if (errorCode !is Double) throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                return@dispatch arrayOf<Any?>(GooglePlayServiceManager().showErrorNotification2(errorCode.toInt()))
            }

            seed = (LazyKeyHolder.getKey() xor 0x6145).toShort().toInt()
            codes = IntArray(15)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // Same key-table subtraction formula as textKappa's block, with its own seed.
                codes[count] = mapper.getValueAt(
                    mapper.getIndexOf(code) - (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + count))
                )
                count++
            }
            val errorDialogApi = String(codes, 0, count)
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(errorDialogApi)) {
                if (params.isEmpty()) throw LuaError(100, errorSource, missingParamPrefix + selector)
                val statusCode = CommonUtil.Yz(params[0], 1)
                if (statusCode !is Double) throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                return@dispatch arrayOf<Any?>(GooglePlayServiceManager().getStatusString(statusCode.toInt()))
            }

            val customNotificationApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x726d).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(customNotificationApi)) {
                // Six params are required: positions 0, 2 and 3 must convert to Doubles and
                // position 1 must convert to a String, while positions 4 and 5 are used as given
                // and must already be Strings.
                if (params.size < 6) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val titleId = CommonUtil.Yz(params[0], 1)
                val message = CommonUtil.Yz(params[1], 2)
                val requestCode = CommonUtil.Yz(params[2], 1)
                val requestCode2 = CommonUtil.Yz(params[3], 1)
                val callback = params[4]
                val param = params[5]
                if (titleId !is Double || message !is String || requestCode !is Double || requestCode2 !is Double
                    || callback !is String || param !is String) {
                    throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                }
                return@dispatch arrayOf<Any?>(
                    GooglePlayServiceManager().showCustomErrorNotification(
                        titleId.toInt(),
                        message,
                        requestCode.toInt(),
                        requestCode2.toInt(),
                        callback,
                        param
                    )
                )
            }

            val resolutionDialogApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0x4d87).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(resolutionDialogApi)) {
                // The third param must already be a Function; the first two go through conversion
                // and must come back as Doubles.
                if (params.size < 3) throw LuaError(100, errorSource, argCountErrorPrefix + selector)
                val errorCode = CommonUtil.Yz(params[0], 1)
                val requestCode = CommonUtil.Yz(params[1], 1)
                val resultCode = params[2]
                if (errorCode !is Double || requestCode !is Double || resultCode !is Function) {
                    throw LuaError(101, errorSource, paramsErrorPrefix + selector)
                }
                GooglePlayServiceManager().showResolutionDialog(errorCode.toInt(), requestCode.toInt(), resultCode)
                return@dispatch null
            }

            val registerApi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0xb21).toShort(),
                (LazyKeyHolder.getKey() xor 0x3ce0).toShort()
            )
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(registerApi)) {
                // execute does no count or type check in this branch or the four AppUpdateBridge
                // branches after it; params go through exactly as received.
                AppUpdateBridge().checkForAppUpdate(params)
                return@dispatch null
            }

            val unregisterApi = NativeUtils.decodeString(
                "",
                (LazyKeyHolder.getKey() xor 0x583d).toShort(),
                (LazyKeyHolder.getKey() xor 0x408f).toShort()
            )
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(unregisterApi)) {
                AppUpdateBridge().requestForAppUpdate(params)
                return@dispatch null
            }

            val updateApi = LibraryLocator.decodeLiteral("", (LazyKeyHolder.getKey() xor 0xffffa314.toInt()).toShort())
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(updateApi)) {
                AppUpdateBridge().completeAppUpdate(params)
                return@dispatch null
            }

            seed = (LazyKeyHolder.getKey() xor 0x2ac1).toShort().toInt()
            step = (LazyKeyHolder.getKey() xor 0x3d2c).toShort().toInt()
            codes = IntArray(25)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                val index = mapper.getIndexOf(code)
                codes[count] = mapper.getValueAt(
                    (KeyTable.keys[count % KeyTable.keys.size].toInt() xor (seed + seed + count * step)) + index
                )
                count++
            }
            val submitApi = String(codes, 0, count)
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(submitApi)) {
                AppUpdateBridge().registerAppUpdateListener(params)
                return@dispatch null
            }

            seed = (LazyKeyHolder.getKey() xor 0xffffab93.toInt()).toShort().toInt()
            step = (LazyKeyHolder.getKey() xor 0xffffc393.toInt()).toShort().toInt()
            codes = IntArray(27)
            cursor = StringCursor("")
            count = 0
            while (cursor.hasNext()) {
                val code = cursor.next()
                val mapper = FlagsMapper.forFlags(code)
                // The shift subtracts seed + count and then adds step back: index - (seed + count)
                // + step.
                codes[count] = mapper.getValueAt(mapper.getIndexOf(code) - (seed + count) + step)
                count++
            }
            val resetApi = String(codes, 0, count)
            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(resetApi)) {
                // This branch ignores params altogether.
                AppUpdateBridge().unregisterAppUpdateListener()
                return@dispatch null
            }

            selector = StringInterner.intern(selector)
            if (selector === StringInterner.intern(tableProcessSelector)) {
                if (params.isEmpty() || params[0] !is LuaTable) {
                    throw LuaError(100, errorSource, tableErrorPrefix + selector)
                }
                TableRequest().process(params)
                return@dispatch null
            }

            // A name matched by no branch raises no error and gives the same null as a void
            // operation.
            null
        }

        // The exit log runs only when dispatch returns normally; a thrown LuaError leaves the
        // entry log without a matching exit log.
        val exitLogger = KonyApplication.rz()
        seed = (LazyKeyHolder.getKey() xor 0x2c9).toShort().toInt()
        step = (LazyKeyHolder.getKey() xor 0x2ec8).toShort().toInt()
        codes = IntArray(15)
        cursor = StringCursor("")
        count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val mapper = FlagsMapper.forFlags(code)
            // This variant XORs count*step with seed; with seed 1 and step 2, count 1 shifts by 3.
            codes[count] = mapper.getValueAt(((count * step) xor seed) + mapper.getIndexOf(code))
            count++
        }
        // The exit message carries selector, the interned name that was last compared.
        exitLogger.logToNative(1, logTag, String(codes, 0, count) + selector)
        return result
    }
}
