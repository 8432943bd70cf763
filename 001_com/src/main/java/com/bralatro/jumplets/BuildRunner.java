/*
 * Runs one configured build type (source, resource or jad) and places its output in the matching
 * context directory of the parent integration. Settings come from buildConfig under keys formed as
 * the type name plus a suffix, and build arguments come from a per-type properties file plus
 * comma-separated jumplet arguments. buildProperties stays null until initializeArgs runs, and the
 * build and cache steps read it. execute either reuses cached output or copies override files from
 * ancestor directories, runs an external command through Ant, optionally unpacks a jar and
 * refreshes the cache, then copies the results into the context. The cache is a timestamp list of
 * inputs plus a saved copy of the arguments, written by saveCache and checked by loadCache.
 */
package com.bralatro.jumplets;

import com.tira.coreserv.fileutil.JarUtil;
import com.bralatro.jumpdesktop.platform.sdk.IPackagingContext;
import com.bralatro.jumpdesktop.platform.sdk.IResourceContext;
import com.bralatro.jumpdesktop.platform.sdk.ISourceContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.IJumpletArgs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.taskdefs.Delete;
import org.apache.tools.ant.taskdefs.ExecTask;
import org.apache.tools.ant.types.FileSet;

public class BuildRunner {

    /**
     * Appended to DIR plus name to form the override directory that copyFiles looks for at each
     * ancestor level.
     */
    private static final String COPY_DIR_SUFFIX = "_copy";

    private static final String CACHE_FILE_EXTENSION = ".cache";

    /**
     * Each key suffix below is appended to name, so build type jad reads its base directory from
     * jad.baseDir.
     */
    private static final String BASE_DIR_KEY = ".baseDir";

    private static final String SRC_EXCLUDE_PATTERNS_KEY = ".srcExcludePatterns";

    private static final String SRC_INCLUDE_PATTERNS_KEY = ".srcIncludePatterns";

    private static final String SRC_DIR_KEY = ".srcDir";

    private static final String OUTPUT_EXCLUDE_PATTERNS_KEY = ".outputExcludePatterns";

    private static final String OUTPUT_INCLUDE_PATTERNS_KEY = ".outputIncludePatterns";

    private static final String OUTPUT_DIR_KEY = ".outputDir";

    private static final String OUTPUT_JAR_KEY = ".outputJar";

    private static final String BUILD_PROPERTIES_TYPE_KEY = ".buildProperties.type";

    private static final String BUILD_PROPERTIES_FILE_KEY = ".buildProperties.file";

    private static final String BUILD_PROPERTIES_SINGLE_FORMAT_KEY = ".buildProperties.singleInfo";

    private static final String BUILD_PROPERTIES_FORMAT_KEY = ".buildProperties.format";

    private static final String BUILD_PROPERTIES_FORMAT_DEFAULT = "%k=%v";

    private static final String BUILD_ARGS_KEY = ".buildArgs";

    private static final String BUILD_EXEC_KEY = ".buildExec";

    private static final String COPY_DIR_KEY = ".copyDir";

    /**
     * Build type; execute accepts only source, resource and jad, and every config key and cache
     * file name starts with it.
     */
    private String name;

    private Properties buildConfig;

    /**
     * Arguments for the external build, replaced on each initializeArgs call and compared against
     * the saved copy by loadCache.
     */
    private Properties buildProperties;

    private GenericIntegration parent;

    /**
     * Override file sets copied during copyFiles, kept so saveCache records their timestamps; only
     * directories that existed are added.
     */
    private List<FileSet> copiedFiles;

    /**
     * Absolute build directory, resolved once; the build command runs in it and output, source and
     * properties-file paths are joined to it.
     */
    private final String baseDir;

    public BuildRunner(String name, Properties buildConfig, GenericIntegration parent) {
        this.name = name;
        this.buildConfig = buildConfig;
        this.parent = parent;
        copiedFiles = new ArrayList<FileSet>();
        // Assigned last because getBaseDir reads name, buildConfig and parent.
        baseDir = getBaseDir();
    }

    private String getBaseDir() {
        String dir = buildConfig.getRequiredProperty(name + BASE_DIR_KEY);
        // Relative paths (neither "/..." nor a drive letter like "C:...") are resolved against the project root
        if(dir.charAt(0) != '/' && 
                !(dir.length() > 2 && dir.charAt(1) ==':')) {
            // For example base dir build/app with project root /p resolves to /p/build/app; a bare
            // C: is only two characters long and is treated as relative.
            File baseFile = new File(parent.getJumpProjectRoot().getAbsolutePath(), dir);
            dir = baseFile.getAbsolutePath();
        } 
        return dir;
    }

    public void initializeArgs(IJumpletArgs jumpletArgument) throws JumpProcessException {
        // A fresh Properties on each call, so a repeated call does not keep arguments from an
        // earlier one.
        buildProperties = new Properties(parent);

        buildProperties.setFormat(buildConfig.getOptionalProperty(name + BUILD_PROPERTIES_FORMAT_KEY,
                BUILD_PROPERTIES_FORMAT_DEFAULT));

        // Loaded from the path DIR concatenated with name, with no separator added, unlike the
        // cache files, which are built with new File(DIR, ...).
        buildProperties.load(GenericIntegration.DIR + name);

        if(jumpletArgument != null && 
                jumpletArgument.getValue() != null) {
            // Jumplet value a=1,b=2 gives loadProperty calls for a=1 then b=2; a comma cannot
            // appear inside a single argument.
            String[] allArgs = jumpletArgument.getValue().split(",");

            for(String arg: allArgs) {
                buildProperties.loadProperty(arg);
            }
        }
    }

    public void execute() throws JumpProcessException {
        parent.info("Executing build type: " + name);
        // An empty value leaves outputLocation as baseDir followed by a separator.
        String outputDir = buildConfig.getOptionalProperty(name + OUTPUT_DIR_KEY);

        // Include defaults to everything; the same include and exclude filters apply both when
        // filling the cache and when copying into the context.
        String outputInclude = buildConfig.getOptionalProperty(name + OUTPUT_INCLUDE_PATTERNS_KEY, "**");
        String outputExclude = buildConfig.getOptionalProperty(name + OUTPUT_EXCLUDE_PATTERNS_KEY);

        // Per-type cache directory; reassigned below to the raw output location when caching is
        // off, so the final copy always reads from cacheDir.
        File cacheDir = new File(GenericIntegration.DIR, name);
        File jarTempDir = null;

        // A valid cache skips copying, building and extraction entirely; the context copy then
        // reads the cached files.
        if (parent.isUseCache() && 
                parent.isCacheValid()){
            parent.info("Using cache");

        } else {
            // Override files must be in place before the build command runs, and copiedFiles must
            // be filled before saveCache records timestamps.
            copyFiles();
            runBuild();

            String outputLocation = baseDir + File.separator + outputDir;
            parent.info("outputLocation: " + outputLocation);

            String outputJar = buildConfig.getOptionalProperty(name + OUTPUT_JAR_KEY);
            if(outputJar.length() > 0) {
                parent.info("Extrating jar");
                String outputJarFile = outputLocation+File.separator+outputJar;

                try {
                    // createTempFile reserves a unique name; deleting that file and making a
                    // directory in its place yields a fresh directory to unpack into, and either
                    // step failing is reported with the jar path.
                    jarTempDir = File.createTempFile(outputJar, null);
                    if(!jarTempDir.delete()) {
                        throw new IOException();
                    }
                    if(!jarTempDir.mkdir()) {
                        throw new IOException();
                    }
                    // From here outputLocation points at the unpacked contents, so the cache or
                    // context copy takes the jar's entries instead of the output directory.
                    outputLocation = jarTempDir.getAbsolutePath();
                    JarUtil.unJar(outputJarFile, outputLocation);
                } catch (IOException e) {
                    throw new JumpProcessException("Unabled to extract files from output jar: " + outputJarFile);
                } 
            } 

            if(parent.isUseCache()) {
                if(cacheDir.exists()) {
                    parent.info("Deleting old cache files");
                    // Old cache contents are removed first so files the build no longer produces
                    // do not survive in the cache.
                    Delete deleteTask = (Delete)parent.createTask("delete");
                    deleteTask.setDir(cacheDir);
                    deleteTask.setIncludeEmptyDirs(true);
                    deleteTask.execute();
                }

                cacheDir.mkdirs();
                parent.info("Copying results to cache");
                Copy copyTask = (Copy)parent.createTask("copy");
                copyTask.setTodir(cacheDir);

                copyTask.addFileset(createFileset(outputLocation, outputInclude, outputExclude));
                copyTask.execute();
                // Written only after the cache directory holds the new output, recording input
                // timestamps and the current arguments.
                saveCache();
            } else {
                cacheDir = new File(outputLocation);
            } 
        } 

        IResourceContext resourceContext = parent.getResourceContext();

        File destDir = null;
        // The build type picks the destination; an unknown name is rejected only here, after the
        // build and cache steps above have already run.
        if(name.equals("source")) {
            destDir = ((ISourceContext) resourceContext).getSourceCodeContextDir();
        } else if(name.equals("resource")) {
            destDir = resourceContext.getResourceContextDir();
        } else if(name.equals("jad")) {
            destDir = ((IPackagingContext) resourceContext).getPackagingContextDir();
        }
        else {
            throw new JumpProcessException("Invalid build type: " + name);
        }

        parent.info("Copying results to context");
        Copy copyTask = (Copy)parent.createTask("copy");
        copyTask.setTodir(destDir);
        copyTask.addFileset(createFileset(cacheDir.getAbsolutePath(),
                outputInclude, outputExclude));
        // Overwrite makes Ant copy even onto newer destination files, so results always replace
        // what the context holds.
        copyTask.setOverwrite(true);
        copyTask.execute();

        if(name.equals("jad")) {
            // Runs after the context copy, so any JAD file that copy delivered is already on disk
            // when the target JAD is reread.
            updateJADFile();
        }

        // Deleted only after the context copy, because with caching off cacheDir is this temporary
        // directory.
        if(jarTempDir != null) {
            deleteDir(jarTempDir);
        }
    }

    /**
     * Depth-first: children are removed before their directory, and the first failed deletion
     * stops the walk and returns false, leaving the rest in place.
     */
    private static boolean deleteDir(File dir) {
        if(dir.isDirectory()) {
            for(File file: dir.listFiles()) {
                boolean success = deleteDir(new File(file.getAbsolutePath()));
                if(!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    private void copyFiles() throws JumpProcessException {
        String copyToDirStr = buildConfig.getOptionalProperty(name + COPY_DIR_KEY);
        // No copy directory configured means no overrides are copied and copiedFiles stays empty.
        if(copyToDirStr.length()==0) return;

        File copyToDir = new File(baseDir, copyToDirStr);
        String copyFromName = GenericIntegration.DIR + name + COPY_DIR_SUFFIX;
        File copyFromDir;

        // Starting point for the ancestor walk: the parent of the jump root directory.
        File parentDir = parent.getResourceContext().getJumpRootDir().getParentFile(); 

        parent.info("Copying files to: " + copyToDir.getAbsolutePath());
        // Copy from the outermost ancestor inwards so that nearer directories override
        copyFromDir = new File(parentDir.getParentFile().getParentFile().
                getParentFile(), copyFromName);
        // Four levels are tried, three ancestors up, then two, then one, then parentDir itself;
        // levels without the directory are skipped.
        copyFiles(copyFromDir, copyToDir);
        copyFromDir = new File(parentDir.getParentFile().getParentFile(), copyFromName);
        copyFiles(copyFromDir, copyToDir);
        copyFromDir = new File(parentDir.getParentFile(), copyFromName);
        copyFiles(copyFromDir, copyToDir);
        copyFromDir = new File(parentDir, copyFromName);
        copyFiles(copyFromDir, copyToDir);
    }

    /**
     * Copies one override directory if it exists; with overwrite on, each later call replaces
     * files from an earlier, more distant level.
     */
    private void copyFiles(File from, File to)  {
        if(from.exists()){
            if(from.isDirectory()) {
                FileSet filesToCopy = createFileset(from.getAbsolutePath(), "**", "");

                Copy copyTask = (Copy)parent.createTask("copy");
                copyTask.setTodir(to);
                copyTask.addFileset(filesToCopy);
                copyTask.setOverwrite(true);
                copyTask.execute();
                // Recorded only after a copy actually happened, so saveCache tracks exactly the
                // directories used.
                copiedFiles.add(filesToCopy);
            }
        }
    }

    private boolean runBuild() throws JumpProcessException {
        String buildExec = buildConfig.getOptionalProperty(name + BUILD_EXEC_KEY);
        // No command configured: nothing runs and the output location is used as it stands.
        if(buildExec.length() == 0) return false;

        ExecTask exec = (ExecTask)parent.createTask("exec");
        // Ant tries the executable name against the project base directory and then against the
        // exec directory, baseDir here.
        exec.setResolveExecutable(true);
        exec.setDir(new File(baseDir));
        exec.setExecutable(buildExec);
        // A build that exits with a non-zero status fails the run, so no stale output is used.
        exec.setFailonerror(true);

        // Arguments and any properties file are set up before execute, so the file exists with
        // current values when the command starts.
        setupBuildProperties(exec);

        parent.info("Running build");
        exec.execute();

        return true;
    }

    /**
     * Adds the configured arguments and passes build properties either as command-line arguments
     * or through a properties file under baseDir, as chosen by the comma list in the type setting,
     * default file,append. It throws JumpProcessException without declaring it, so that exception
     * is unchecked.
     */
    private void setupBuildProperties(ExecTask exec) {
        String buildExecArgs = buildConfig.getOptionalProperty(name + BUILD_ARGS_KEY);

        String buildPropertiesType = buildConfig.getOptionalProperty(
                name + BUILD_PROPERTIES_TYPE_KEY, "file,append");
        boolean usePropertiesFile = false;
        boolean useCommandLine = false;
        boolean useSingleProperty = false;
        boolean appendProperties = false;

        // Each entry must be file, commandline, single or append in any case; for example
        // commandline,single passes all properties as one argument, and a list with neither file
        // nor commandline passes no properties at all.
        String[] types = buildPropertiesType.split(",");
        for(String typeSpecifier: types) {
            if(typeSpecifier.equalsIgnoreCase("file")) {
                usePropertiesFile = true;
            } else if(typeSpecifier.equalsIgnoreCase("commandline")) {
                useCommandLine = true;
            } else if(typeSpecifier.equalsIgnoreCase("single")) {
                useSingleProperty = true;
            } else if(typeSpecifier.equalsIgnoreCase("append")) {
                appendProperties = true;
            } else {
                throw new JumpProcessException("Unknown type argument in: " + buildPropertiesType);
            }
        }
        if(usePropertiesFile && useCommandLine) {
            throw new JumpProcessException("For properties type please specify only one of file or commandline");
        }

        // With append the fixed arguments come first and properties follow; without it they are
        // added at the end instead.
        if(appendProperties) {
            exec.createArg().setLine(buildExecArgs);
        }

        if(useCommandLine) {
            String argumentsAsString = buildProperties.saveToString();

            if(!useSingleProperty) {
                // Each line of saveToString becomes its own trimmed argument; lines a=1 and b=2
                // give the command two arguments, a=1 and b=2.
                String[] arguments = argumentsAsString.split("\n");

                for(String argument:arguments) {
                    exec.createArg().setValue(argument.trim());
                }
            } else {
                String singleFormat = buildConfig.getRequiredProperty(name + BUILD_PROPERTIES_SINGLE_FORMAT_KEY);
                // Here the single setting is a template: with -Dargs=%v and lines a=1 and b=2 the
                // one argument is -Dargs=a=1,b=2.
                String singleArgument = singleFormat.replace("%v", argumentsAsString.replace('\n', ','));

                exec.createArg().setValue(singleArgument);
            }
        } else if(usePropertiesFile) {
            String buildPropertiesFile = buildConfig.getRequiredProperty(name + BUILD_PROPERTIES_FILE_KEY);
            // Joined to baseDir by plain concatenation, even if the configured name is absolute.
            File propertiesFile = new File(baseDir + File.separator + buildPropertiesFile);
            Properties fileProperties = buildProperties;
            // Append keeps what the existing file holds and layers the build properties onto it;
            // without append the file is overwritten with buildProperties alone.
            if(appendProperties) {
                Properties currentArguments = new Properties(parent);

                currentArguments.setFormat(buildConfig.getOptionalProperty(
                        name + BUILD_PROPERTIES_FORMAT_KEY, BUILD_PROPERTIES_FORMAT_DEFAULT));

                currentArguments.load(propertiesFile);

                if(useSingleProperty) {
                    // In file mode the single setting is a property name, not a template; all
                    // build properties are joined with commas into that one value.
                    String singleName = buildConfig.getRequiredProperty(name + BUILD_PROPERTIES_SINGLE_FORMAT_KEY);
                    currentArguments.putProperty(singleName, 
                            buildProperties.saveToString().replace('\n', ','));
                } else {
                    currentArguments.merge(buildProperties);
                }

                // Only the file gets the merged set; buildProperties stays the jumplet's own, which
                // saveCache writes and loadCache compares.
                fileProperties = currentArguments;
            }

            try {
                fileProperties.save(propertiesFile);
            } catch (IOException e) {
                throw new JumpProcessException(e);
            }
        }

        if(!appendProperties) {
            exec.createArg().setLine(buildExecArgs);
        }
    }

    /**
     * Both pattern lists are comma separated; an empty string still splits into one empty element,
     * so an exclude of "" adds one empty exclude entry.
     */
    private static FileSet createFileset(String dir, String fileSetInclude, 
            String fileSetExclude) {
        FileSet fileSet = new FileSet();

        fileSet.setDir(new File(dir));

        String[] includes = fileSetInclude.split(",");

        for(String include: includes) {
            fileSet.createInclude().setName(include);
        }

        String[] excludes = fileSetExclude.split(",");

        for(String exclude: excludes) {
            fileSet.createExclude().setName(exclude);
        }

        return fileSet;
    }

    private void updateJADFile() throws JumpProcessException {
        parent.info("Updating JAD");

        IResourceContext resourceContext = parent.getResourceContext();

        // Both JAD objects are emptied and then filled from the same parsed map, so they end with
        // identical entries.
        resourceContext.getOriginalJadFile().deleteAllEntries();
        resourceContext.getTargetJadFile().deleteAllEntries();

        HashMap<String, String> newJad = new HashMap<String, String>();
        File jadFile = resourceContext.getTargetJadFile().getJadFilePointer();
        Scanner scanner = null;
        try {
            scanner = new Scanner(jadFile);
        } catch (FileNotFoundException e) {
            throw new JumpProcessException("New JAD file not found: "+jadFile);
        }
        while(scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Split on the first colon only: Name: a:b gives key Name and value a:b; lines without
            // a colon are skipped and a repeated key keeps its last value.
            String[] keyAndValue = line.split(":", 2);
            if(keyAndValue.length != 2) {
                continue;
            }
            newJad.put(keyAndValue[0].trim(), keyAndValue[1].trim());
        }
        scanner.close();

        resourceContext.getOriginalJadFile().addEntries(newJad);  
        resourceContext.getTargetJadFile().addEntries(newJad);
    }

    public boolean loadCache(){
        // The cache counts only if this directory exists, every recorded input is unchanged, the
        // saved argument file exists and its contents equal the current buildProperties.
        File cacheDir = new File(GenericIntegration.DIR);

        if(!cacheDir.exists()) return false;

        if(!checkTimestampFile()) return false;

        File cacheFile = getCacheFile();

        if(!cacheFile.exists()) return false;

        Properties cachedProperties = new Properties(parent);
        // Loaded with the same format as buildProperties so the two sets are read alike before
        // comparing.
        cachedProperties.setFormat(buildConfig.getOptionalProperty(name + BUILD_PROPERTIES_FORMAT_KEY,
                BUILD_PROPERTIES_FORMAT_DEFAULT));
        cachedProperties.load(cacheFile);

        // Decided by Properties.equals on the saved and current arguments, so changed jumplet
        // arguments force a rebuild.
        if(cachedProperties.equals(buildProperties)) return true;
        else return false;
    }

    private File getCacheFile() {
        // Holds the arguments saved by saveCache; the timestamp list lives beside it as name plus
        // .cache.
        return new File(GenericIntegration.DIR, name + ".properties");
    }

    // The cache is valid only if every recorded file still exists with its recorded modification time
    private boolean checkTimestampFile() {
        File originalCheckFile = getTimestampFile();

        // A missing timestamp file means no cache was saved and counts as invalid; an empty one
        // passes.
        try (Scanner input = new Scanner(originalCheckFile)) {
            while(input.hasNext()) {
                // Each line is a timestamp then a path: 12345 /p/src/A.java gives 12345 and, after
                // trimming the leading space, /p/src/A.java; reading the rest of the line keeps
                // paths with spaces whole.
                long modifiedTime = input.nextLong();
                String fileName = input.nextLine().trim();

                File theFile = new File(fileName);

                if(theFile.exists()) {
                    if(theFile.lastModified() != modifiedTime) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (FileNotFoundException e) {
            return false;
        }

        return true;
    }

    private File getTimestampFile() {
        return new File(GenericIntegration.DIR, name + CACHE_FILE_EXTENSION);
    }

    private void saveCache() {
        String srcDir = buildConfig.getOptionalProperty(name + SRC_DIR_KEY);
        String srcDirPath = baseDir + File.separator + srcDir;
        String srcInclude = buildConfig.getOptionalProperty(name + SRC_INCLUDE_PATTERNS_KEY);
        String srcExclude = buildConfig.getOptionalProperty(name + SRC_EXCLUDE_PATTERNS_KEY);

        try {
            FileWriter out = new FileWriter(getTimestampFile());
            for(FileSet set: copiedFiles) {
                addFileSetToCache(set, out);
            }

            // A source set is recorded only when some source setting is given; a directory with no
            // include pattern watches everything, so srcDir src gives baseDir/src with include **.
            if(srcDir.length() > 0 ||
                    srcInclude.length() > 0 ||
                    srcExclude.length() > 0) {
                if(srcDir.length() > 0 &&
                        srcInclude.length() == 0) {
                    srcInclude = "**";
                }

                FileSet fileSet = createFileset(srcDirPath, srcInclude, srcExclude);
                addFileSetToCache(fileSet, out);
            }

            out.close();
        } catch (IOException e) {
        }

        try {
            // Saved even when writing the timestamp list failed; a missing timestamp file still
            // makes checkTimestampFile return false.
            buildProperties.save(getCacheFile());
        } catch (IOException e) {
            throw new JumpProcessException(e);
        }
    }

    /**
     * Records the root, every scanned directory whether included or not, and the included files;
     * directory timestamps change when entries are added or removed, while excluded files are not
     * tracked.
     */
    private void addFileSetToCache(FileSet fileSet,FileWriter out) throws IOException {
        DirectoryScanner scanner = fileSet.getDirectoryScanner(parent.getProject());
        File rootDir = scanner.getBasedir();

        saveTimestamp(rootDir, out);
        for(String file: scanner.getIncludedDirectories()) {
            // The empty relative name is the root itself, already written above.
            if(file.length()==0) continue;
            saveTimestamp(new File(rootDir, file), out);
        }

        for(String file: scanner.getNotIncludedDirectories()) {
            if(file.length()==0) continue;
            saveTimestamp(new File(rootDir, file), out);
        }

        for(String file: scanner.getIncludedFiles()) {
            saveTimestamp(new File(rootDir, file), out);
        }
    }

    /**
     * One line per file: modification time, a space, then the absolute path with backslashes
     * turned into forward slashes, the format checkTimestampFile reads back.
     */
    private void saveTimestamp(File original, FileWriter out) throws IOException {
        out.write(original.lastModified()+"");
        out.write(' ');
        out.write(original.getAbsolutePath().replace("\\", "/"));
        out.write('\n');
    }
}
