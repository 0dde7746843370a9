package belmeTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class BelmeTecTest {

	// The job: each example image is printed with the IDs of its cards
	@Test
	public void printsCardIdsOfEachImage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			BelmeTec.main(new String[] {"java_test_task"});
		} finally {
			// Restored in finally so a throwing main still leaves the real console for later
			// tests.
			System.setOut(console);
		}
		// Set comparison ignores print order; \R matches any line break.
		assertEquals(Set.of("table3.png - 2h10sKd", "table4.png - AcQh7sJd", "table5.png - 3d9c5h8s6c"),
				Set.of(out.toString().split("\\R")));
	}

	// The largest count wins, on a tie the first stays, and when no pixel matches the ID is empty
	@Test
	public void choosesTheSampleWithMostEqualPixels() {
		// Rows are {count, file}; the ID is the file name up to "_" or ".".
		assertEquals("10", BelmeTec.getNumberID(new String[][] {{"3", "2_red.png"}, {"9", "10_black.png"}, {"5", "A_red.png"}}));
		assertEquals("2", BelmeTec.getNumberID(new String[][] {{"7", "2_red.png"}, {"7", "3_red.png"}}));
		assertEquals("", BelmeTec.getNumberID(new String[][] {{"0", "2_red.png"}, {"0", "3_red.png"}}));
		assertEquals("s", BelmeTec.getSuitID(new String[][] {{"1", "h.png"}, {"8", "s.png"}, {"8", "c.png"}}));
		assertEquals("", BelmeTec.getSuitID(new String[][] {{"0", "d.png"}}));
	}
}
