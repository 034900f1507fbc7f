/*
 * Tests EvaluateMaltModel using small gold and parsed CoNLL texts. They go either to temporary
 * files for main, with standard output captured, or as streams straight to Eval.
 */
package ralveVio;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

public class EvaluateMaltModelTest {

	/**
	 * Five tokens in all; against PARSED, 4/5 heads and 4/5 labels match, and 3/5 match both,
	 * giving 0.8, 0.8 and 0.6.
	 */
	static final String GOLD = token(1, 2, "nsubj") + token(2, 0, "root") + "\n"
			+ token(1, 2, "nsubj") + token(2, 0, "root") + token(3, 2, "obj");
	// second sentence: a head error on token 1, a label error on token 3
	static final String PARSED = token(1, 2, "nsubj") + token(2, 0, "root") + "\n"
			+ token(1, 3, "nsubj") + token(2, 0, "root") + token(3, 2, "nsubj");

	static String token(int id, int head, String rel){
		// Ten tab-separated columns, with the head in the seventh and the relation in the eighth.
		return id + "\tw" + id + "\t_\tN\tN\t_\t" + head + "\t" + rel + "\t_\t_\n";
	}

	static String runMain() throws Exception{
		File gold = File.createTempFile("gold", ".conll"), parsed = File.createTempFile("parsed", ".conll");
		gold.deleteOnExit();
		parsed.deleteOnExit();
		Files.write(gold.toPath(), GOLD.getBytes(StandardCharsets.UTF_8));
		Files.write(parsed.toPath(), PARSED.getBytes(StandardCharsets.UTF_8));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures main's printed map; the finally block restores the real stream even if main
		// throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			EvaluateMaltModel.main(new String[] { gold.getPath(), parsed.getPath() });
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test
	public void printsOverallScores() throws Exception{
		assertEquals("{both precision=0.6, head precision=0.8, label precision=0.8}", runMain().trim());
	}

	@Test
	public void writesStatisticsOfRelationsWithErrors() throws Exception{
		runMain();
		// nsubj occurs twice in gold with one head error, so 50.00; root has no errors and is not
		// listed.
		assertEquals("nsubj\t50.00\t2\nobj\t0.00\t1\n",
				new String(Files.readAllBytes(new File("eval_statistics.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void parsedFileEndingEarlyStopsTheCount() throws Exception{
		Map<String, Float> scores = EvaluateMaltModel.Eval(new ByteArrayInputStream(GOLD.getBytes(StandardCharsets.UTF_8)),
				new ByteArrayInputStream(token(1, 2, "nsubj").getBytes(StandardCharsets.UTF_8)));
		// Only the single parsed token is scored and it matches, so precision is 1.
		assertEquals(1f, scores.get("both precision"), 0f);
	}
}
