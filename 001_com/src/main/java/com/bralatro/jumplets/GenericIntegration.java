/*
 * Runs up to three builds, keyed source, resource and jad, from one configuration file loaded by
 * the same-package Properties class. jumpletInit loads it and makes a BuildRunner for each key
 * prefix present. validateArgs hands each runner its argument and reads the cache flag.
 * jumpletExecute checks the saved copy of the configuration, then runs the builds in that order,
 * and jumpletCleanup saves the configuration when caching is on.
 */
package com.bralatro.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.IResourceContext;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;
import com.bralatro.jumpdesktop.platform.sdk.jumplets.ResourceJumplet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.Task;

public class GenericIntegration extends ResourceJumplet {
	IResourceContext resourceContext;
	
	public static final String DIR = "generic_integration"+File.separatorChar;
	
	private static final String NAME = "integration";
	
	public static final String SOURCE_KEY = "source";
	public static final String RESOURCE_KEY = "resource";
	public static final String JAD_KEY = "jad";
	
	Properties buildConfig;
	
	BuildRunner sourceBuild, resourceBuild, jadBuild;
	
	private static final String USE_CACHE_KEY = "Use Cache";

	
	@Override
	public void jumpletInit() throws JumpProcessException
	{
		info("Executing Generic Integration");
		
		resourceContext = getResourceContext();
		
		info("Looking for properties file...");
		buildConfig = new Properties(this);
		// Resolves to generic_integration/integration.properties, searched at four ancestor
		// levels; no keys from any of them counts as a missing file.
		buildConfig.load(DIR+NAME);
		if(buildConfig.size()==0) {
			info("Unabled to find build properties file");
			// The empty file is only a template for the user; any failure creating it is ignored,
			// and the run still ends with the exception below.
			try {
				File propertiesDir = new File(getJumpProjectRoot(),DIR);
				propertiesDir.mkdir();
				File propertiesFile = new File(propertiesDir,"integration.properties");
				FileWriter writer = new FileWriter(propertiesFile);
				writer.close();
				info("An empty properties file has been created at: "+propertiesFile);
				info("See the examples directory of this jumplet for example properties files");
			}catch (Exception ignore){}
			throw new JumpProcessException("Build properties file not found");
		} else {
			// A runner exists only when some key starts with "source.", "resource." or "jad.", so
			// the later steps skip null runners.
			if(buildConfig.hasPrefix(SOURCE_KEY))
				sourceBuild = new BuildRunner(SOURCE_KEY,buildConfig,this);
			
			if(buildConfig.hasPrefix(RESOURCE_KEY))
				resourceBuild = new BuildRunner(RESOURCE_KEY,buildConfig,this);
			
			if(buildConfig.hasPrefix(JAD_KEY))
				jadBuild = new BuildRunner(JAD_KEY,buildConfig,this);
			
		}
	}
	
	/**
	 * A relative path, so it resolves against the process's working directory rather than the jump
	 * root.
	 */
	private File getCachedBuildFile() {
		return new File(DIR, "integration.properties");
	}

	@Override
	public void validateArgs() throws JumpProcessException
	{
		if(sourceBuild != null) sourceBuild.initializeArgs(getArgs(SOURCE_KEY));
		if(resourceBuild != null) resourceBuild.initializeArgs(getArgs(RESOURCE_KEY));
		if(jadBuild != null) jadBuild.initializeArgs(getArgs(JAD_KEY));
		
		// Only the exact text "true" turns caching on.
		if(isNonEmptyArg(USE_CACHE_KEY) && getArgs(USE_CACHE_KEY).getValue().equals("true"))
			useCache = true;
		
		info("Use Cache: "+useCache);
	}
	
	private boolean useCache = false;
	private boolean cacheIsValid = false;
	public boolean isUseCache() {
		return useCache;
	}
	public boolean isCacheValid() {
		return cacheIsValid;
	}
	
	@Override
	public void jumpletExecute() throws JumpProcessException 
	{
		Properties cachedConfig = new Properties(this);
		cachedConfig.load(getCachedBuildFile());
		
		// The cache counts as valid only if the saved configuration matches the current one and
		// every configured build loads its cache.
		cacheIsValid = buildConfig.equals(cachedConfig);
		// Short-circuit order matters: if the configurations differ no loadCache call is made, and
		// the first runner whose loadCache returns false keeps the later ones from loading.
		cacheIsValid = cacheIsValid && 
			(sourceBuild == null || sourceBuild.loadCache()) &&
			(resourceBuild == null || resourceBuild.loadCache()) &&
			(jadBuild == null || jadBuild.loadCache());
		
		info(cacheIsValid);
		
		// The builds run whatever the cache result; runners can read it through isCacheValid.
		if(sourceBuild != null) sourceBuild.execute();
		if(resourceBuild != null) resourceBuild.execute();
		if(jadBuild != null) jadBuild.execute();
	}

	@Override
	public void jumpletCleanup() throws JumpProcessException
	{
	        // Save errors are dropped and do not fail the run.
	        if(useCache) {
	        	try{buildConfig.save(getCachedBuildFile());}catch(IOException ignore){}
	        }
	}
	
	public Task createTask(String name) {
		return getProject().createTask(name);
	}
	
	/**
	 * Four levels up is the same depth as the outermost directory Properties.load(String)
	 * searches, and where jumpletInit places the template file.
	 */
	public File getJumpProjectRoot() {
		File projectRoot = getJumpContext().getJumpRootDir();
		info("Root jump directory: "+projectRoot);
		// the project root lies four levels above the jump root
		projectRoot = 
			projectRoot
				.getParentFile()
				.getParentFile()
				.getParentFile()
				.getParentFile();
		
		info("root project directory: "+projectRoot);
		return projectRoot;	
	}
}
