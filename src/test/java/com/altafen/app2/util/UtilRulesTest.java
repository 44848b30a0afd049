/*
 * Checks rules of the small utilities: placeholder formatting and price text, form validators and
 * ID-card checks, version comparison, password encryption and RSA order signing, countdown text
 * layouts, and styled text built from sections or HTML. Each test calls the static helpers
 * directly with small inputs and compares exact results, so a change to any output format shows
 * here.
 */
package com.altafen.app2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;

import com.altafen.app2.framework.security.Rsa;
import com.altafen.app2.util.TextUtil.TextStyleWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** The rules of the leaf utilities that forms, prices, countdowns, login and payment rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void formatFillsPlaceholdersAndPricesKeepTheirSign() {
        // service paths and labels: numbers without grouping, each placeholder by its index
        assertEquals("/TSinaComment.egg/7/2/1000",
                StringUtil.format("/TSinaComment.egg/{0}/{1}/{2}", "7", 2, 1000));
        // With only two arguments, the third placeholder "{2}" stays in the text as it was.
        assertEquals("cellphone=138&confirmKey=k&process={2}",
                StringUtil.format("cellphone={0}&confirmKey={1}&process={2}", "138", "k"));
        // 12.5 × 3 = 37.5, shown with the currency sign and two decimals.
        assertEquals("￥37.50", StringUtil.priceToString(12.5 * 3));
        // A negative price puts the minus before the currency sign.
        assertEquals("-￥20.00", StringUtil.priceToString(-20.0));
        // The sum 0.1 + 0.2 formats as "0.30", two decimals.
        assertEquals("0.30", StringUtil.getPriceByDouble(DoubleOperationUtil.add(0.1, 0.2)));
    }

    @Test
    public void formValidatorsAcceptGoodInputAndRejectBad() throws Exception {
        assertTrue(StringUtil.isEmail("a.b@shop.com.cn"));
        // An address whose domain has no dot is rejected.
        assertFalse(StringUtil.isEmail("a@shop"));
        assertTrue(StringUtil.isValidatePhone("13800138000"));
        // Ten digits are one short of a mobile number.
        assertFalse(ValidateUtils.validatePhone("1380013800"));
        // A string of only spaces counts as empty.
        assertFalse(ValidateUtils.isStringNotNull("  "));
        assertTrue(StringUtil.isPositiveInteger("12"));
        // Zero is not a positive integer.
        assertFalse(StringUtil.isPositiveInteger("0"));
        assertTrue(StringUtil.isFloat("12.5"));
        assertFalse(StringUtil.isNumber("1a"));

        // An empty string means valid; a lowercase "x" as the final check character is accepted.
        assertEquals("", ValidateUtils.IDCardValidate("11010519491231002x"));
        assertTrue(StringUtil.isIdentityNo("440304199001011233"));
        // Only the last character differs from a number the rules accept, so the check digit is
        // what fails here.
        assertFalse("wrong check code", StringUtil.isIdentityNo("110105194912310021"));
        assertFalse("unknown province", StringUtil.isIdentityNo("990304199001011233"));
        // A ten-character number returns a non-empty message instead of throwing.
        assertNotEquals("", ValidateUtils.IDCardValidate("1101051949"));
        try {
            // A month of 13 makes the date parse throw ParseException rather than return a
            // message.
            ValidateUtils.IDCardValidate("110105194913310021");
            fail("month 13 is no birth date");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void versionRulesDecideUpdateAndForcedUpgrade() {
        // Segments compare as numbers: 10 is greater than 9, so "1.10" is newer than "1.9".
        assertTrue(VersionComparator.needUpdate("1.9", "1.10"));
        // A missing trailing segment counts as zero, so "1.2.0" and "1.2" are equal.
        assertFalse(VersionComparator.needUpdate("1.2.0", "1.2"));
        assertFalse(VersionComparator.needUpdate("2.0", "1.9.9"));
        // "1.9", which is in the list, gives false; "1.7", which is not, gives true.
        assertFalse(VersionComparator.upgradeType("1.9", Arrays.asList("1.8", "1.9")));
        assertTrue(VersionComparator.upgradeType("1.7", Arrays.asList("1.8", "1.9")));
    }

    @Test
    public void savedPasswordDecryptsAndOrderSignatureVerifies() throws Exception {
        // Round trip with a non-ASCII character, so the text's encoding must survive encrypt and
        // decrypt.
        String saved = EncryptUtil.encrypt("pässword 1");
        assertNotEquals("pässword 1", saved);
        assertEquals("pässword 1", EncryptUtil.decrypt(saved));

        // A fresh key pair per run, so no fixed key is kept in the test.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String order = "partner=\"2088\"&total_fee=\"9.90\"";
        // Rsa.sign takes the private key as Base64 of its encoded form and returns a Base64
        // signature.
        String sign = Rsa.sign(order, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(order.getBytes("UTF-8"));
        // Verifying with SHA1withRSA over the UTF-8 bytes shows that this is how the signature was
        // made.
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void countdownShapesMatchTheCallersOffsets() {
        // count-down lists span [0,2), [5,7), [10,12)
        String text = DateUtil.formatTime(3725, false);
        assertEquals("01", text.substring(0, 2));
        assertEquals("02", text.substring(5, 7));
        assertEquals("05", text.substring(10, 12));
        // Zero seconds still fills the fixed positions with zero-padded digits.
        assertEquals("00", DateUtil.formatTime(0, false).substring(10, 12));
        // the membership card keeps the text after the last colon
        assertEquals("00:59", DateUtil.formatTime(59, true));
        // 26 hours stays as 26, not turned into days.
        assertEquals("26:00:01", DateUtil.formatTime(26 * 3600 + 1, true));
    }

    @Test
    public void styledSectionsGoToTheirTexts() throws Exception {
        TextStyleWrapper title = new TextStyleWrapper();
        title.setTextBold(true);
        title.setTextColor(0xFF000000);
        TextStyleWrapper price = new TextStyleWrapper();
        // This colour is given as the decimal string of the int, not as an int.
        price.setTextColor(String.valueOf(0xFFFF0000));
        price.setTextSize(20);

        // Four sections, "现价：", "{0}", "，" and "{1}", with three styles; the test expects the last
        // section bold too.
        Spanned text = (Spanned) TextUtil.applyFormatStyleAllParamSections("现价：{0}，{1}",
                Arrays.asList("￥9.90", "包邮"), Arrays.asList(title, price, title));
        assertEquals("现价：￥9.90，包邮", text.toString());
        // "现价：" is 3 characters and "￥9.90" is 5, so the price spans 3 to 8.
        ForegroundColorSpan[] red = text.getSpans(3, 8, ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(0xFFFF0000, red[0].getForegroundColor());
        assertEquals(3, text.getSpanStart(red[0]));
        assertEquals(8, text.getSpanEnd(red[0]));
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Every section except the price gets the bold title style.
        assertEquals(3, bold.length); // "现价：", "，" and "包邮"
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        try {
            // The argument list is empty, so "{0}" has nothing to fill it.
            TextUtil.applyFormatStyleAllParamSections("现价：{0}", Arrays.<String>asList(), Arrays.asList(title, price));
            fail("a placeholder without its argument must throw, so the caller keeps its text");
        } catch (Exception expected) {
        }

        // A LinkedHashMap keeps insertion order, so the sections appear in that order in the HTML.
        LinkedHashMap<String, TextStyleWrapper> map = new LinkedHashMap<>();
        map.put("1.", title);
        map.put("<Li>", price);
        // Colours lose their alpha byte, the decimal string for red becomes "#FF0000", and "<" and
        // ">" in the text are escaped.
        assertEquals("<font color=\"#000000\"><b>1.</b></font><font color=\"#FF0000\">&lt;Li&gt;</font>",
                TextUtil.applyFormatStyleByHTMLParser(map));
    }
}
