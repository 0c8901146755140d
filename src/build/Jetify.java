// Rewrites android.support references in AARs to AndroidX (arguments: pairs of input and output AAR).
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Turns the command-line arguments into input/output file pairs and runs one AndroidX rewrite over
 * all of them with the default configuration.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, false, false, false, null);
        Set<FileMapping> mappings = new HashSet<>();
        // Arguments are read in pairs, so a trailing odd argument is skipped: with three arguments
        // only args[0] and args[1] form a mapping.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // Every pair goes to a single transform call.
        processor.transform2(mappings, false, false);
    }
}
