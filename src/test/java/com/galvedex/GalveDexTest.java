package com.galvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GalveDexTest {

    @Test
    public void checksEmails() {
        assertTrue(GalveDex.checkEmail("ana@example.com"));
        assertFalse(GalveDex.checkEmail("ana@"));
        assertFalse(GalveDex.checkEmail("ana example.com"));
    }

    @Test
    public void dateGoesToStringAndBack() throws Exception {
        Date date = GalveDex.stringToDate("24-12-1990", "dd-MM-yyyy");
        assertEquals("24-12-1990", GalveDex.dateToString(date, "dd-MM-yyyy"));
        assertEquals("1990/12/24", GalveDex.dateToString(date, "yyyy/MM/dd"));
    }
}
