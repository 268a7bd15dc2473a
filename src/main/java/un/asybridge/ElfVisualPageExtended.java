package un.asybridge;

/**
 * Bridge between the host's ELF page and the pages of this library.
 */
public abstract class ElfVisualPageExtended extends so.kernel.client.elf.ElfVisualPage {

	/**
	 * Declares nothing beyond the host page; being abstract, only subclasses are created.
	 */
	private static final long serialVersionUID = 1L;
}
