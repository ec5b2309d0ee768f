package com.example.kingnew.myview;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ID number check that the customer screen runs before it saves. */
public class IdCardValidatorTest {

    @Test
    public void acceptsOnlyWellFormedNumbersWithTheirCheckCharacter() {
        assertTrue(IdCardValidator.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardValidator.isValidIdCard("11010519491231002x"));
        assertTrue(IdCardValidator.isValidIdCard("110105491231002"));
        assertFalse(IdCardValidator.isValidIdCard("110105194912310021")); // wrong check character
        assertFalse(IdCardValidator.isValidIdCard("110105194902300020")); // 30 February
        assertFalse(IdCardValidator.isValidIdCard("110105209912310029")); // born in the future
        assertFalse(IdCardValidator.isValidIdCard("11010519491231002"));  // too short
    }
}
