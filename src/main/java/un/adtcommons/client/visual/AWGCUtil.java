package un.adtcommons.client.visual;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import so.kernel.client.elf.ElfField;

/**
 * Lets a destroyed page's facet places be collected.
 */
public class AWGCUtil {

	/**
	 * Sets to null every instance field of type ElfField or ElfField[] declared in the page's
	 * class and its superclasses.
	 */
	public static void cleanElfFields(Object page) {
		// Walks up to Object, so private fields of superclasses are cleared too.
		for (Class<?> c = page.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())
						&& (field.getType() == ElfField.class || field.getType() == ElfField[].class)) {
					try {
						field.setAccessible(true);
						field.set(page, null);
					} catch (IllegalAccessException e) {
						// A failure is printed and the remaining fields are still cleared.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
