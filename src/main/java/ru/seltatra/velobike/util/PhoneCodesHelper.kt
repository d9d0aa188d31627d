/*
 * Formats phone numbers and keeps the cursor in place as separators are added. Each formatter
 * strips brackets, hyphens and spaces first. formatAnyPhoneNumber then fills a mask's '_' slots in
 * order. The two cursor-aware formatters insert separators before fixed digit indexes derived from
 * PHONE_MASK or PHONE_MASK_JA, and all of them return the text and cursor together as a
 * FormatResult.
 */
package ru.seltatra.velobike.util

@Suppress("unused")
object PhoneCodesHelper {
    const val PHONE_MASK = "(###) ###-##-##"
    const val PHONE_MASK_JA = "###-####-####"

    /**
     * Digits fill the '_' slots left to right, extra digits are dropped, and the text is cut after
     * the last filled slot: mask '+_(___) ___-__-__' with '7916' gives '+7(916' and cursor 6. If
     * nothing is filled, the passed-in cursor is kept.
     */
    fun formatAnyPhoneNumber(number: String, mask: String, cursorPosition: Int): FormatResult {
        val maskChars = mask.toCharArray()
        val placeholders = ArrayList<Int>()

        maskChars.forEachIndexed { index, char ->
            if (char == '_') {
                placeholders.add(index)
            }
        }

        val rawNumber = number
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")

        var digit = 0
        var newCursorPosition = cursorPosition

        maskChars.forEachIndexed { index, char ->
            if (index in placeholders) {
                if (rawNumber.length > digit) {
                    maskChars[index] = rawNumber[digit]
                    newCursorPosition = index + 1
                    digit++
                }
            }
        }

        var maskResult = String(maskChars)
        // Cutting here also drops any mask literals after the last digit.
        if (newCursorPosition < maskChars.size) {
            maskResult = maskResult.removeRange(newCursorPosition, maskResult.length)
        }

        return FormatResult(maskResult, newCursorPosition)
    }

    /**
     * Separators, letters or values too long for a Long make toLong throw, so the input comes back
     * unchanged; leading zeros are lost. '79161234567' becomes '+7(916) 123-45-67'.
     */
    fun formatPhoneNumber(rawNumber: String): String {
        return try {
            val phoneNumber = rawNumber.toLong().toString()
            formatAnyPhoneNumber(phoneNumber, "+_(___) ___-__-__", 0).number
        } catch (ex: Exception) {
            rawNumber
        }
    }

    fun formatPhoneNumberJA(str: String, cursorPosition: Int): FormatResult {
        // These are digit indexes 3 and 7; the second subtracts the first hyphen, so hyphens go
        // before the 4th and 8th digit.
        val firstHyphenPos = PHONE_MASK_JA.indexOf("-")
        val secondHyphenPos = PHONE_MASK_JA.lastIndexOf("-") - 1

        // Separators are stripped, so the loop below walks the digits alone.
        val number = str
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
        val numberCount = number.length
        // The cursor is taken back past the separators before it, so it counts digits only.
        val digitCursor = cursorPosition - str.withIndex().count { it.index < cursorPosition && it.value in "()- " }

        var formattedNumber = ""
        var newCursorPosition = digitCursor

        // A separator is written only when a digit follows it. '0901234' with cursor 7 gives
        // '090-1234' and cursor 8.
        for (i in 0 until numberCount) {
            if (i == firstHyphenPos) {
                if (number[firstHyphenPos] != '-') {
                    formattedNumber += "-"
                }

                if (i < digitCursor) {
                    newCursorPosition++
                }
            }

            if (i == secondHyphenPos) {
                if (number[secondHyphenPos] != '-') {
                    formattedNumber += "-"
                }

                if (i < digitCursor) {
                    newCursorPosition++
                }
            }

            formattedNumber += number[i].toString()
        }

        return FormatResult(formattedNumber, newCursorPosition)
    }

    fun formatPhoneNumber(str: String, cursorPosition: Int): FormatResult {
        // Each mask index minus the mask characters before it gives a digit index: '(' before
        // digit 0, ') ' before 3, '-' before 6 and 8, so '9161234567' becomes '(916) 123-45-67'.
        val openBrackedPos = PHONE_MASK.indexOf("(")
        val closeBrackedPos = PHONE_MASK.indexOf(")") - 1
        val firstHyphenPos = PHONE_MASK.indexOf("-") - 3
        val secondHyphenPos = PHONE_MASK.lastIndexOf("-") - 4

        // numberCount counts digits only, and the loop below indexes the digits with separators
        // stripped.
        val number = str
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
        val numberCount = number.length
        // The cursor is taken back past the separators before it, so it counts digits only.
        val digitCursor = cursorPosition - str.withIndex().count { it.index < cursorPosition && it.value in "()- " }

        var formattedNumber = ""
        var newCursorPosition = digitCursor

        // '9161' with cursor 4 gives '(916) 1' and cursor 7; a cursor at digit 0 stays ahead of
        // the '('.
        for (i in 0 until numberCount) {
            if (i == openBrackedPos) {
                if (number[openBrackedPos] != '(') {
                    formattedNumber += "("
                }

                if (i < digitCursor) {
                    newCursorPosition++
                }
            }

            if (i == closeBrackedPos) {
                if (number[closeBrackedPos] != ')') {
                    formattedNumber += ") "
                }

                if (i < digitCursor) {
                    // The closing bracket adds a space too, so the cursor moves two places.
                    newCursorPosition += 2
                }
            }

            if (i == firstHyphenPos) {
                if (number[firstHyphenPos] != '-') {
                    formattedNumber += "-"
                }

                if (i < digitCursor) {
                    newCursorPosition++
                }
            }

            if (i == secondHyphenPos) {
                if (number[secondHyphenPos] != '-') {
                    formattedNumber += "-"
                }

                if (i < digitCursor) {
                    newCursorPosition++
                }
            }

            formattedNumber += number[i].toString()
        }

        return FormatResult(formattedNumber, newCursorPosition)
    }

    data class FormatResult(val number: String, val cursorPosition: Int)
}
