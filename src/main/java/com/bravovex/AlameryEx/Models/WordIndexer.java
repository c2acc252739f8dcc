/*
 * String helpers: counting substring occurrences, gzip-compressing strings with or without a
 * four-byte length prefix, converting between ASCII and Arabic-Indic digits, and spelling a
 * decimal amount in Arabic words, plus a walk over the contacts provider. ConvertToArabicAlpha
 * splits off a fraction at a single dot, which it counts with findWordne. It spells each part with
 * the three-digit grouping algorithm that ConvertToArabicAlphab repeats on its own. Each compress
 * method pairs with its own decompress method, since the second pair adds and skips the prefix.
 */
package com.bravovex.AlameryEx.Models;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WordIndexer {

     /**
      * Counts overlapping matches, because the search resumes one character after each hit: "aaa"
      * with "aa" gives 2. An empty word matches at every position from 0 to length, so "ab" gives
      * 3, and then index passes length and ends the loop. A null text or word throws inside the
      * try, which returns the count so far.
      */
     public int findWord(String text, String word) {
        int count = 0;
        int index = 0;
        while (index != -1) {
            try {
                index = index > text.length() ? -1 : text.indexOf(word, index);
                if (index != -1) {
                    count++;
                    index++;
                }
            }catch (Exception e){
                break;
            }
        }
        return count;
    }



    /**
     * Queries every contact; for each one whose HAS_PHONE_NUMBER is above zero, a second query
     * selects its phone rows by CONTACT_ID. phoneNumber is overwritten on each row and ends up
     * holding the last number read. These queries need the READ_CONTACTS permission.
     */
    private void getContactList(Context context) {
        String phoneNumber = null;

        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        String _ID = ContactsContract.Contacts._ID;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null, null);
        // Loop for every contact in the phone
        if ((cursor != null ? cursor.getCount() : 0) > 0) {

            while (cursor != null && cursor.moveToNext()) {

                String contact_id = cursor.getString(cursor.getColumnIndex(_ID));
                String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));

                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(HAS_PHONE_NUMBER));

                if (hasPhoneNumber > 0) {

                    //This is to read multiple phone numbers associated with the same contact
                    Cursor phoneCursor = contentResolver.query(PhoneCONTENT_URI, null, Phone_CONTACT_ID + " = ?", new String[]{contact_id}, null);
                    while (phoneCursor.moveToNext()) {
                        phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                    }
                    phoneCursor.close();
                }
            }
        }
        // Close the cursor
        if (cursor != null) {
            cursor.close();
        }
    }


    /**
     * Static twin of findWord, with the same overlapping count and empty-word result;
     * ConvertToArabicAlpha uses it to count dots.
     */
    public static int findWordne(String text, String word) {
        int count = 0;
        int index = 0;
        while (index != -1) {
            try {
                index = index > text.length() ? -1 : text.indexOf(word, index);
                if (index != -1) {
                    count++;
                    index++;
                }
            }catch (Exception e){
                break;
            }
        }
        return count;
    }


    /**
     * Encodes with the platform default charset before gzipping; the buffer size passed in is only
     * an initial capacity.
     */
    public static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(string.getBytes());
        // Closing the gzip stream writes its last block and trailer, so it must come before
        // toByteArray or the bytes would be incomplete.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    /**
     * Reverses compress with 32-byte reads and decodes with the platform default charset. A bad
     * gzip header throws IOException from the constructor to the caller, while errors during
     * reading are caught and the bytes read so far are decoded.
     */
    public static String decompress(final byte[] compressed) throws IOException {
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();

        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
        final GZIPInputStream gis = new GZIPInputStream(
                byteArrayInputStream, 32);
        try {
            final byte[] buffer = new byte[32];
            int bytes_read;
            while ((bytes_read = gis.read(buffer)) != -1) {
                outBytes.write(buffer, 0, bytes_read);
            }
            gis.close();
            byteArrayInputStream.close();
        }catch (Exception e){}

        // decode once so multi-byte characters split across reads stay intact
        return outBytes.toString();
    }






    /**
     * Builds the same gzip payload as compress, preceded by string.length() as a little-endian
     * int; that prefix counts chars, not encoded bytes, so "hello" starts 05 00 00 00.
     */
    public static byte[] compress2(String string) throws IOException {

        byte[] bytesOfMessage = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(string.length()).array();

        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(string.getBytes());
        gos.close();

        // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns the
        // whole gzip stream.
        os.close();

        byte[] bb = new byte[(4 + os.toByteArray().length)];

        System.arraycopy(bytesOfMessage, 0, bb, 0, 4);   // length prefix
        System.arraycopy(os.toByteArray(), 0, bb, 4, os.toByteArray().length);   // gzip data

        return bb;
    }

    /**
     * Counterpart of compress2: it starts the gzip stream at offset 4 and neither reads nor checks
     * the prefix. Unlike decompress, any IOException while reading reaches the caller.
     */
    public static String decompress2(final byte[] compressed) throws IOException {
        final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();

        // skip the 4-byte length prefix
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed, 4, compressed.length-4);
        final GZIPInputStream gis = new GZIPInputStream(
                byteArrayInputStream, 32);

        final byte[] buffer = new byte[32];
        int bytes_read;
        while ((bytes_read = gis.read(buffer)) != -1) {
            outBytes.write(buffer, 0, bytes_read);
        }
        gis.close();
        byteArrayInputStream.close();

        // decode once so multi-byte characters split across reads stay intact
        return outBytes.toString();
    }





    /**
     * Replaces each digit with the Arabic-Indic digit at index code minus 48, the code of '0', so
     * '7' (55) becomes Arabic[7]; other characters are copied, and each conversion is printed to
     * standard output.
     */
    public static String toArabicDigits(String input) {

        char[] Arabic = new char[] { '٠',  '١',  '٢',  '٣',  '٤',  '٥',  '٦',  '٧', '٨', '٩' };
                StringBuilder out = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            try{
            if(Character.isDigit(input.charAt(i))) {
                out.append(Arabic[input.charAt(i)-48]);
                System.out.println("char - "+input.charAt(i)+" "+(input.charAt(i)-48)+" - " + Arabic[input.charAt(i)-48]);
            } else {
                out.append(input.charAt(i));
            }
            } catch (Exception e) {
            }
        }
        return out.toString();
    }


    /**
     * Extended Arabic-Indic digits from zero to nine, the U+06F0 range that arabicToDecimal also
     * accepts.
     */
    private static final String arabic = "۰۱۲۳۴۵۶۷۸۹";

    /**
     * Maps digits from both the U+0660 and U+06F0 ranges to ASCII and copies all other characters,
     * so the output has the input's length.
     */
    public String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
try {
    char ch = number.charAt(i);
    // Subtracting range start minus '0' moves the digit to ASCII: 0x0663 - (0x0660 - 0x30) = 0x33,
    // which is '3'.
    if (ch >= 0x0660 && ch <= 0x0669)
        ch -= 0x0660 - '0';
    else if (ch >= 0x06f0 && ch <= 0x06F9)
        ch -= 0x06f0 - '0';
    chars[i] = ch;
}catch (Exception e){

}
        }
        return new String(chars);
    }

    /**
     * With exactly one dot, the part after it is spelled by ConvertToArabicAlphab and appended;
     * otherwise the whole string is handled as an integer. An exception, such as from a non-digit
     * character, returns the words built so far plus the fraction text.
     */
    public static   String ConvertToArabicAlpha(String ammount) {
        String arabicNumber="";
        String textnu="";
        String textnu2="";

        try {
            if (findWordne(ammount, ".") == 1) {
                String fraction = "";
                try {
                    // The dot becomes ':' because split takes a regular expression in which '.'
                    // matches any character. Limit -1 keeps a trailing empty token, so "12." still
                    // yields tokens[1] = "", which spells as nothing.
                    String[] tokens = String.valueOf(ammount).replace(".",":").split(":", -1);
                    String a1 = String.valueOf(tokens[0].toString());
                    String a2 = String.valueOf(tokens[1].toString());
                    ammount = String.valueOf(a1);
                    fraction = ConvertToArabicAlphab(a2);
                    // A spelled fraction gets the decimal-part label and a joining و; an empty
                    // fraction adds nothing.
                    if (fraction.length()>1){
                        textnu2 = "  ( المبلغ بعد الفاصلة العشرية ) و "+ fraction;
                    }else{
                        textnu2 = fraction;
                    }
                }catch (Exception ex ){
                    ex.toString();
                    textnu2 = fraction;
                }
            }

            String[] ones = new String[] { "", "واحد",
                    "اثنان", "ثلاثة", "اربعة", "خمسة",
                    "ستة ", "سبعة", "ثمانية",
                    "تسعة",
                    "عشرة", " احدى عشر",
                    "اثنى عشر", " ثلاثة عشر",
                    " اربعة عشر",
                    "خمسة عشر",
                    "ستة عشر",
                    "سبعة عشر",
                    "ثمانية عشر",
                    "تسعة عشر" };
            String[] tens = new String[] { "",
                    "",
                    "عشرون",
                    "ثلاثون",
                    " اربعون",
                    "خمسون",
                    "ستون",
                    "سبعون",
                    "ثمانون",
                    "تسعون" };
            String[] hundreds = new String[] { "", "مئة", "مئتين",
                    "ثلاثمائة", "اربعمائة ", "خمسمائة",
                    "ستمائة", "سبعمائة",
                    "ثمانمائة", "تسعمائة" };
            String[] words = new String[] { "", " الف ",
                    " مليون ", " مليار " };
            String[] words2 = new String[] { "", " الف ", " الفين " };


            String c = "";
            String x = "";


            // Holds three-digit groups with the lowest in slot 0, and count ends as the index of
            // the highest: "1234567" gives "567", "234", "1" and count 2.
            String[] m1 = new String[50];

           int from=ammount.length();
            int to=ammount.length();

            int count=0;


            // split the number into groups of three digits, lowest group first
            while (to >3){
                x=ammount.substring((to- 3), from);


                m1[count]=x;

                from=from-3;
                to=to-3;
                count=count+1;


            }

            // The one to three leading digits that remain form the highest group; an empty amount
            // stores "" here, which pads to "000".
            x=ammount.substring(0, to);

            m1[count]=x;


            // Walks from the highest group down so the words come out in reading order; m also
            // indexes the scale words: none, thousand, million, billion.
            for (int m = count; m >=0; m--) {
                c=m1[m];

                while (c.length() <3 ) {
                    c="0"+c;
                }

                String unitsText;
                String tensText;
                // A tens digit of 0 or 1 lets the last two digits, 00 to 19, index ones directly.
                // Otherwise the units and tens words are joined units first, so 45 becomes five و
                // forty.
                if (Integer.parseInt(c.substring(1, 2)) <= 1)
                {
                    unitsText = "";
                    tensText = ones[(Integer.parseInt(c.substring(1, 3)))];
                    textnu = hundreds[Integer.parseInt(c.substring(0, 1))];
                }
                else
                {
                    unitsText = ones[(Integer.parseInt(c.substring(2, 3)))];
                    tensText = tens[(Integer.parseInt(c.substring(1, 2)))];
                    textnu = hundreds[Integer.parseInt(c.substring(0, 1))];
                }

                if (unitsText == "")
                {
                    unitsText = tensText;
                }
                else if (tensText != "")
                {
                    unitsText = unitsText + " و " + tensText;
                }
                if (unitsText != "")
                {
                    if (textnu != "")
                    {
                        textnu = textnu + " و " + unitsText;
                    }
                    else
                    {
                        textnu = unitsText;
                    }
                }


                String scale;
                // A thousands group of 0, 1 or 2 is replaced by the words2 entry with no scale:
                // "2005" gives the dual form of thousand, then و five from the lowest group.
                if ((m == 1) & (Integer.parseInt(m1[m]) <= 2)) {
                    textnu = words2[Integer.parseInt(m1[m])];
                    scale = "";
                }
                else
                {
                    scale = words[m];
                }
                // A group that spells to nothing, such as the 000 in 1000005, adds neither words
                // nor a separator.
                if (textnu != "") {
                    if (arabicNumber != "") {
                        arabicNumber = arabicNumber + " و " + textnu + scale;
                    }
                    else {
                        arabicNumber = textnu + scale;
                    }
                }
            }

            return arabicNumber + textnu2;

        }
        catch (Exception ex) {

        }
        return arabicNumber + textnu2;
    }

    /**
     * Integer-only copy of the same grouping algorithm, used for fraction digits: "" returns "",
     * and any exception returns the partial result.
     */
    public static   String ConvertToArabicAlphab(String ammount) {
        String arabicNumber="";
        try {

            int m = 0;
            String[] ones = new String[] { "", "واحد", "اثنان", "ثلاثة", "اربعة", "خمسة", "ستة ", "سبعة", "ثمانية", "تسعة", "عشرة", " احدى عشر", "اثنى عشر", " ثلاثة عشر", " اربعة عشر", "خمسة عشر", "ستة عشر", "سبعة عشر", "ثمانية عشر", "تسعة عشر" };
            String[] tens = new String[] { "", "", "عشرون", "ثلاثون", " اربعون", "خمسون", "ستون", "سبعون", "ثمانون", "تسعون" };
            String[] hundreds = new String[] { "", "مئة", "مئتين", "ثلاثمائة", "اربعمائة ", "خمسمائة", "ستمائة", "سبعمائة", "ثمانمائة", "تسعمائة" };
            String[] words = new String[] { "", " الف ", " مليون ", " مليار " };
            String[] words2 = new String[] { "", " الف ", " الفين " };
            String c = "";
            String x = "";



            int from=ammount.length();
            int to=ammount.length();

            int cou=0;
            String[] m1=new String[50];

            // split the number into groups of three digits, lowest group first
            while (to >3){
                x=ammount.substring((to- 3), from);
                m1[cou]=x;
                from=from-3;
                to=to-3;
                cou=cou+1;
            }
            m1[cou]=ammount.substring(0, to);

            for (m = cou; m >= 0; m--)
            {
                c = m1[m];
                while (c.length() < 3) {
                    c = "0" + c;
                }
                String unitsText;
                String tensText;
                String textnu;

                if (Integer.parseInt(c.substring(1, 2)) <= 1)
                {
                    unitsText = "";
                    tensText = ones[(Integer.parseInt(c.substring(1, 3)))];
                    textnu = hundreds[Integer.parseInt(c.substring(0, 1))];
                }
                else
                {
                    unitsText = ones[(Integer.parseInt(c.substring(2, 3)))];
                    tensText = tens[(Integer.parseInt(c.substring(1, 2)))];
                    textnu = hundreds[Integer.parseInt(c.substring(0, 1))];
                }
                if (unitsText == "")
                {
                    unitsText = tensText;
                }
                else if (tensText != "")
                {
                    unitsText = unitsText + " و " + tensText;
                }
                if (unitsText != "")
                {
                    if (textnu != "")
                    {
                        textnu = textnu + " و " + unitsText;
                    }
                    else
                    {
                        textnu = unitsText;
                    }
                }
                String scale;
                if ((m == 1) & (Integer.parseInt(m1[m]) <= 2))
                {
                    textnu = words2[Integer.parseInt(m1[m])];
                    scale = "";
                }
                else
                {
                    scale = words[m];
                }
                if (textnu != "")
                {
                    if (arabicNumber != "")
                    {
                        arabicNumber = arabicNumber +" و " + textnu + scale;
                    }
                    else {
                        arabicNumber = textnu + scale;
                    }
                }
            }

            return arabicNumber;
        }
        catch (Exception ex) {

        }
        return arabicNumber;

    }

}
