/*
 * Compares a gold-standard tab-separated dependency file with a parser's output line by line,
 * counting tokens whose head, label, or either one differs. Both columns are read from the end of
 * each line: fourth-from-last is the head and third-from-last is the label. Per-label accuracy
 * goes to eval_statistics.txt, and overall proportions come back as a sorted map, which main
 * prints for two file paths.
 */
package ralveVio;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EvaluateMaltModel {	
	
	public static void main(String[] args) throws UnsupportedEncodingException, FileNotFoundException, IOException{
	
		System.out.println(Eval(new FileInputStream(args[0]),new FileInputStream(args[1])));
		
	}

	public static Map<String, Float>  Eval(InputStream gold, InputStream parsed) throws IOException{
		BufferedReader brGold = new BufferedReader(new InputStreamReader(gold, "utf8"));
		BufferedReader brParsed = new BufferedReader(new InputStreamReader(parsed, "utf8"));
		
		String lineGold, lineParsed;
		long totalTokens = 0, totalHeadErrors = 0, totalLabelErrors = 0, totalBothErrors = 0;
		Map<String, Integer> relCounts = new HashMap<String, Integer>(); 
		Map<String, Integer> relErrorCounts = new TreeMap<String, Integer>();
		
		while ((lineGold = brGold.readLine()) != null){
			// Reading stops at whichever stream ends first, so extra lines in the longer file are
			// ignored.
			if ((lineParsed = brParsed.readLine()) == null) {
				break;
			}
			
			String [] goldColumns = lineGold.split("\\t");
			String [] parsedColumns = lineParsed.split("\\t");
			if ( (goldColumns.length < 2) || (parsedColumns.length < 2)){
				// one of them is an empty line
				continue;
			}
			
			++totalTokens;
			// Tokens are grouped by the gold label, so each error is charged to the relation the
			// gold file expected.
			String relName = goldColumns[goldColumns.length - 3];
			Integer prevCount = relCounts.get(relName);
			if (prevCount == null) prevCount = 0;
			
			relCounts.put(relName, ++prevCount);
			
			if (!goldColumns[goldColumns.length - 4].equals(parsedColumns[parsedColumns.length - 4])){				
				++totalHeadErrors;
			}

			if (!goldColumns[goldColumns.length - 3].equals(parsedColumns[parsedColumns.length - 3])){				
				++totalLabelErrors;
			}

			// a token counts as wrong when either its label or its head differs
			if ( (!goldColumns[goldColumns.length - 3].equals(parsedColumns[parsedColumns.length - 3]))
					|| (!goldColumns[goldColumns.length - 4].equals(parsedColumns[parsedColumns.length - 4])) )
			{				
				++totalBothErrors;
				
				prevCount = relErrorCounts.get(relName);
				if (prevCount == null) prevCount = 0;
				
				relErrorCounts.put(relName, ++prevCount);
			}

		}
		
		// Only labels with at least one error get a row, and their total is always present because
		// it was counted first. Each row gives label, percent correct and count: 20 tokens with 5
		// errors gives 75.00.
		FileWriter fw = new FileWriter("eval_statistics.txt");
 		for (Map.Entry<String, Integer> entry : relErrorCounts.entrySet()){
			int relCount = relCounts.get(entry.getKey());
			
			fw.write(entry.getKey() + "\t" + new DecimalFormat("0.00").format((float) (100 * (relCount - entry.getValue()))/ relCount) + "\t" + relCount + "\n");
		}
		fw.close();
		
		brGold.close();
		brParsed.close();
		
		Map<String,Float> rez = new TreeMap<String,Float>();
		
		// Each value is a fraction between 0 and 1, not a percent; with zero counted tokens the
		// float division yields NaN.
		rez.put("head precision", (float) (totalTokens - totalHeadErrors) / totalTokens );
		rez.put("label precision", (float) (totalTokens - totalLabelErrors) / totalTokens );
		rez.put("both precision", (float) (totalTokens - totalBothErrors) / totalTokens );
		
		return rez;
	}

}
