/*
 * Checks three formats. AmountFormat must parse shorthand amounts. MultiDateFormat must read back
 * the text of each of its listed patterns. StyledNumberFormat must honour the decimal places held
 * in each value.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.db.reflex.reflexIIutils.cell.StyledNumberFormat;
import com.db.reflex.reflexIIutils.cell.StyledObjectHolder;

public class FormatsTest
{
    @Test
    public void amountsWithShorthands() throws Exception
    {
        AmountFormat f = new AmountFormat();
        // Suffixes scale the number: 5m gives 5e6, 2.5B gives 2.5e9, 300t gives 3e5.
        assertEquals(5e6, f.parse("5m").doubleValue(), 0.0);
        assertEquals(2.5e9, f.parse("2.5B").doubleValue(), 0.0);
        assertEquals(3e5, f.parse("300t").doubleValue(), 0.0);
        // A bare 7 is read as millions, while 1500 is taken as it stands.
        assertEquals(7e6, f.parse("7").doubleValue(), 0.0);
        assertEquals(1500, f.parse("1500").doubleValue(), 0.0);
        // A negative amount and empty text give null rather than throw; text that is not a number
        // throws, as below.
        assertNull(f.parse("-5m"));
        assertNull(f.parse(""));
        try
        {
            f.parse("abc");
            fail();
        }
        catch (ParseException expected)
        {
        }
        // format must give the same text as the public nf field.
        assertEquals(f.nf.format(1234567), f.format(1234567));
    }

    @Test
    public void datesInEveryListedPattern() throws Exception
    {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-10");
        MultiDateFormat dates = MultiDateFormat.simpleDateFormats();
        // Each pattern formats the date and must parse back to the same Date; the text serves as
        // the assert message, so a failure shows which pattern broke.
        for (int i = 0; i < MultiDateFormat.simpleFormatStrings.length; i++)
        {
            String text = new SimpleDateFormat(MultiDateFormat.simpleFormatStrings[i]).format(date);
            assertEquals(text, date, dates.parse(text));
        }
        // format always uses the first pattern in the list.
        assertEquals(new SimpleDateFormat(MultiDateFormat.simpleFormatStrings[0]).format(date), dates.format(date));

        Date dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-10 14:30");
        MultiDateFormat dateTimes = MultiDateFormat.simpleDateTimeFormats();
        for (int i = 0; i < MultiDateFormat.simpleDateTimeFormatStrings.length; i++)
        {
            String text = new SimpleDateFormat(MultiDateFormat.simpleDateTimeFormatStrings[i]).format(dateTime);
            assertEquals(text, dateTime, dateTimes.parse(text));
        }
        try
        {
            // Text matching no pattern throws ParseException.
            dates.parse("10 December");
            fail();
        }
        catch (ParseException expected)
        {
        }
    }

    @Test
    public void styledNumbers() throws Exception
    {
        StyledNumberFormat f = new StyledNumberFormat();
        // The last holder argument sets decimal places: 2 gives 1,234.50, and 0 rounds 1234.6 to
        // 1,235.
        assertEquals("1,234.50", f.format(new StyledObjectHolder(new Double(1234.5), 0, 2)));
        assertEquals("1,235", f.format(new StyledObjectHolder(new Double(1234.6), 0, 0)));
        // A value that is not a number formats as empty text.
        assertEquals("", f.format(new StyledObjectHolder("text", 0, 2)));
        assertEquals(1234.5, ((Number) f.parseObject("1,234.5")).doubleValue(), 0.0);
    }
}
