package cn.net.fennonix.flight.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.net.fennonix.flight.method.IdCardValidator;

public class IdCardValidatorTest {

	/** the 18-character resident ID: checksum digit or X; anything else is false, never a throw. */
	@Test
	public void checksAnEighteenCharacterId() {
		IdCardValidator validator = new IdCardValidator();
		assertTrue(validator.validate("11010519491231002X"));
		assertTrue(validator.validate("440524188001010014"));
		assertFalse(validator.validate("110105194912310021")); // wrong check digit
		assertFalse(validator.validate("11010519491231002")); // 17 characters
		assertFalse(validator.validate("1101051949123100AX"));
		assertFalse(validator.validate("E12345678"));
		assertFalse(validator.validate(""));
	}
}
