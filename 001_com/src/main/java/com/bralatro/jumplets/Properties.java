/*
 * Holds key/value pairs read from line-based text, where each line follows a format with %k and %v
 * placeholders. A line may end in "*remove*" to delete a matching pair, and may carry an "if
 * (...)" condition checked against the device properties of the owning GenericIntegration's
 * resource context. Each key gets an insertion order, which save and saveToString use to write
 * pairs back in first-seen order. Lookups fall back from a dotted key to shorter suffixes, and
 * equals compares only keys and values, which is how GenericIntegration tests its cache.
 */
package com.bralatro.jumplets;

import com.bralatro.jumpdesktop.platform.sdk.devices.IDeviceTransformationProperty;
import com.bralatro.jumpdesktop.platform.sdk.exceptions.JumpProcessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Properties {
	private String format = "%k=%v";
	private HashMap<String,Property> properties = new HashMap<String,Property>();
	private HashMap<String,Property> removedProperties = new HashMap<String,Property>();
	private GenericIntegration parent;
	/**
	 * Next order number for a newly seen key; both load methods reset it.
	 */
	private int order = 0;

	private static final String REMOVE_PROPERTY = "*remove*";
	
	/**
	 * One clause is "(left op right)" with op one of >, <, == or !=; IF_PATTERN needs "if",
	 * whitespace, a first clause, then any number of clauses each led by && or ||, up to the end
	 * of the line.
	 */
	private static final String SIMPLE_CLAUSE_REGEXP_STR = "\\s*\\((.+?)(>|<|==|!=)(.+?)\\)\\s*";
	private static final String CLAUSE_REGEXP_STR = "(&&|\\|\\|)"+SIMPLE_CLAUSE_REGEXP_STR;
	private static final Pattern CLAUSE_PATTERN = Pattern.compile(CLAUSE_REGEXP_STR);
	
	private static final String IF_REGEXP_STR = "if\\s"+SIMPLE_CLAUSE_REGEXP_STR+"(:?"+CLAUSE_REGEXP_STR+")*$";
	private static final Pattern IF_PATTERN = Pattern.compile(IF_REGEXP_STR);

	public Properties(GenericIntegration parent) {
		this.parent = parent;
	}
	
	public void setFormat(String format){
		this.format = format;
	}
	
	public int size() {
		return properties.size();
	}
	
	@Override
	public boolean equals(Object o) {
		if(o==null || !(o instanceof Properties))
			return false;
		
		return ((Properties)o).properties.equals(this.properties);
	}
	
	/**
	 * The dot is appended, so hasPrefix("jad") matches "jad.file" but not "jadfile".
	 */
	public boolean hasPrefix(String prefix) {
		prefix += ".";
		for(String key : properties.keySet()) {
			if(key.startsWith(prefix))
				return true;
		}
		
		return false;
	}
	
	public void putProperty(String key, String value) {
		this.putProperty(new Property(key,value));
	}
	
	/**
	 * A replaced key keeps its old order, so a save keeps its place.
	 */
	private void putProperty(Property p) {
		if(properties.containsKey(p.key)) {
			p.order = properties.get(p.key).order;
		}
		else {
			p.order = order;
			order++;
		}
		properties.put(p.key, p);
	}
	
	/**
	 * Removal happens only when the stored value equals the given one; the pair is recorded so
	 * merge can replay the removal on another instance.
	 */
	private void removeProperty(Property p) {
		if(properties.containsKey(p.key) && properties.get(p.key).value.equals(p.value)) {
			properties.remove(p.key);
			this.removedProperties.put(p.key, p);
		}
	}
	
	/**
	 * Reads name + ".properties" from the directories one to four levels above the jump root,
	 * outermost first, so a nearer file overrides a key set farther out while keeping its first
	 * order; missing files are skipped.
	 */
	public void load(String name) {
		order = 0;
		properties.clear();
		String fileName = name + ".properties";
		File parentDir = parent.getResourceContext().getJumpRootDir().getParentFile();
	
		File possiblePropertiesFile;
		possiblePropertiesFile = new File(parentDir.getParentFile().getParentFile().getParentFile()+File.separator+fileName);
		loadProperties(possiblePropertiesFile);
		
		possiblePropertiesFile = new File(parentDir.getParentFile().getParentFile()+File.separator+fileName);
		loadProperties(possiblePropertiesFile);
			
		possiblePropertiesFile = new File(parentDir.getParentFile()+File.separator+fileName);
		loadProperties(possiblePropertiesFile);
			
		possiblePropertiesFile = new File(parentDir+File.separator+fileName);
		loadProperties(possiblePropertiesFile);
			
	}
	
	public void load(File file) {
		order = 0;
		properties.clear();
		loadProperties(file);
	}
	
	/**
	 * New keys are numbered in the other map's iteration order, not its file order, and removals
	 * are applied after all puts.
	 */
	public void merge(Properties other) {
		for(Property p : other.properties.values()) {
			this.putProperty(p);
		}
		
		for(Property p : other.removedProperties.values()) {
			this.removeProperty(p);
		}
	}
	
	private void loadProperties(File propertiesFile) {
		Scanner scanner;
		try {
			scanner = new Scanner(propertiesFile);
		} catch (FileNotFoundException e) {
			return;
		}
		
		while(scanner.hasNextLine()) {
			String line = scanner.nextLine();
			loadProperty(line);
		}
		scanner.close();
	}
	
	public void loadProperty(String line) {
		boolean addProperty = true; 
		
		// The suffix is cut together with one more character, normally the space before it: "a=b
		// *remove*" becomes "a=b". So *remove* must come last, after any if condition.
		if(line.endsWith(REMOVE_PROPERTY)) {
			addProperty = false;
			line = line.substring(0,line.length()-REMOVE_PROPERTY.length()-1);
		} 
		
		Matcher ifMatcher = IF_PATTERN.matcher(line);
			
		if(ifMatcher.find()) {
			parent.debug("if condition matched: "+ifMatcher.group());
			// A false condition drops the line; a true one cuts the line at "if" and keeps the
			// pair before it, as in "w=1 if (targ_width > 176)".
			if(!checkDeviceProperties(ifMatcher))
				return;
			
			line = line.substring(0, ifMatcher.start());
		}
		
		Property p = readProperty(line.trim());
		if(p != null) {
			
			if(addProperty)
				putProperty(p);
			else
				removeProperty(p);
		}
	}
	
	/**
	 * Clauses combine strictly left to right with no precedence, so (A) || (B) && (C) gives (A ||
	 * B) && C. Java short-circuits, so once result is true a following || clause, or once false a
	 * && clause, is not evaluated and cannot throw on an undefined property.
	 */
	private boolean checkDeviceProperties(Matcher matcher) {
		String deviceProperty = matcher.group(1).trim();
		String op = matcher.group(2);
		String value = matcher.group(3).trim();
		
		boolean result = checkDeviceProperty(deviceProperty,op,value);
		
		parent.debug("deviceProperty: "+deviceProperty);
		parent.debug("op: "+op);
		parent.debug("value: "+value);
		
		
		String charSeq = matcher.group();
		// The whole match is rescanned, but CLAUSE_PATTERN needs a leading && or ||, so the first
		// clause is not counted twice.
		Matcher clauseMatcher = CLAUSE_PATTERN.matcher(charSeq);
		
		parent.debug("clause: "+charSeq);
		
		while(clauseMatcher.find()) {
			String logicOp = clauseMatcher.group(1);
			deviceProperty = clauseMatcher.group(2).trim();
			op = clauseMatcher.group(3);
			value = clauseMatcher.group(4).trim();
			
			parent.debug(clauseMatcher.group());
			
			parent.debug("logic op: "+logicOp);
			parent.debug("deviceProperty: "+deviceProperty);
			parent.debug("op: "+op);
			parent.debug("value: "+value);
			
			if(logicOp.equals("||"))
				result = result || checkDeviceProperty(deviceProperty,op,value);
			else
				result = result && checkDeviceProperty(deviceProperty,op,value);
		}
		
		return result;
	}
	
	private boolean checkDeviceProperty(String propertyName, String op, String value) {
		IDeviceTransformationProperty property;
		
		// "ref_" reads the reference device; "targ_" or no prefix reads the target device.
		if(propertyName.startsWith("ref_")){
			property = 
				parent.getResourceContext()
					.getReferenceProperties()
					.getProperty(propertyName.substring("ref_".length()));
		}
		else if(propertyName.startsWith("targ_")) {
			property = 
				parent.getResourceContext()
					.getTargetProperties()
					.getProperty(propertyName.substring("targ_".length()));
		} 
		else {
			property = 
				parent.getResourceContext()
					.getTargetProperties()
					.getProperty(propertyName);
		}
		
		// Ordering tests need a defined property and an integer literal; a non-numeric value makes
		// parseInt throw NumberFormatException.
		if(op.equals(">") || op.equals("<")) {
			if(property==null) {
				throw new JumpProcessException("Device property "+propertyName+" not defined");
			} 
			
			int testValue = Integer.parseInt(value);
			int actualValue = property.getIntegerValue(); 
			
			if(op.equals(">")) {
				if(actualValue > testValue) return true;
				else return false;
			} else {
				if(actualValue < testValue) return true;
				else return false;
			}
		} 
		else if(op.equals("==") || op.equals("!=")) {
			// An undefined property compares as false, but only against true or false: with no
			// such property, (targ_camera == false) is true and (targ_camera != false) is false. A
			// defined property is compared as an exact, case-sensitive string.
			if(property==null) {
				if(!(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")))
					throw new JumpProcessException("Device property "+propertyName+" not defined");
				else {
					return value.equalsIgnoreCase("false") == op.equals("==");
				}
			}
			
			// != is the negation of ==.
			return value.equals(property.getStringValue()) == op.equals("==");
		}
		else
			return true;
	}
	
	public String saveToString() {
		return saveToString('\n');
	}
	
	/**
	 * Every pair, including the last, is followed by sep; pairs with a null value are skipped.
	 */
	public String saveToString(char sep) {
		Property[] propertiesArray = getPropertiesArray();
		
		StringBuilder builder = new StringBuilder();
		
		for(Property property : propertiesArray) {
			if(property==null || property.value==null) continue;
			
			builder.append(writeProperty(property));
			builder.append(sep);
		}
		
		return builder.toString();
	}
	
	public void save(File outFile) throws IOException {
		PrintWriter writer = new PrintWriter(outFile);
		
		Property[] propertiesArray = getPropertiesArray();
		
		for(Property property : propertiesArray) {
			if(property==null || property.value==null) continue;
			
			writer.println(writeProperty(property));
			// Writing stops at the first error, which is reported as an IOException after close;
			// an unopenable path throws FileNotFoundException from the constructor.
			if(writer.checkError()) break;
		}
		
		writer.close();
		if(writer.checkError()) {
			throw new IOException("Error saving properties file: "+outFile);
		}
	}
	
	private Property[] getPropertiesArray() {
		Property[] propertiesArray = properties.values().toArray(new Property[properties.size()]);
		// A *remove* leaves a gap in the orders, so the properties are sorted by order.
		Arrays.sort(propertiesArray, (a, b) -> a.order - b.order);
		
		return propertiesArray;
	}
	
	public String getRequiredProperty(String key) throws JumpProcessException {
		parent.debug("getRequiredProperty("+key+")");
		String property = getProperty(key);
		// An empty value counts as missing here, unlike getOptionalProperty, which returns a
		// stored "" as found.
		if(property!=null && !property.equals("")){
			parent.debug(property);
			return property;
		} else {
			throw new JumpProcessException("Missing required argument: "+key);
		}
			
	}
	
	public String getOptionalProperty(String key) {
		return getOptionalProperty(key,"");
	}
	
	public String getOptionalProperty(String key, String defaultValue) {
		parent.debug("getOptionalProperty("+key+")");
		String property = getProperty(key);
		if(property==null){
			property = defaultValue;
		}
		parent.debug(property);
		return property;
	}

	/**
	 * A miss retries with the text after the first dot: "source.jar.name" tries "jar.name", then
	 * "name", so an unprefixed key acts as a shared default.
	 */
	public String getProperty(String key) {
		if(properties.containsKey(key))
			return properties.get(key).value;
		
		int i = key.indexOf('.');
		if(i != -1) {
			return getProperty(key.substring(i+1));
		}
		
		return null;
	}
	
	private String writeProperty(Property property) {
		return format.replace("%k", property.key).replace("%v", property.value);
	}
	
	/**
	 * Builds two regexes from the format, one capturing the key and one the value. With "%k=%v"
	 * the line "a = b" gives key "a" and value "b", and a line without "=" matches neither and is
	 * dropped. If the format holds only one placeholder, the missing side copies the other.
	 */
	private Property readProperty(String property) {
		// The format's literal text is quoted, so only %k and %v act as regex syntax.
		String regexpSafeFormat = Pattern.quote(format);
		
		String key = null;
		String value = null;
		// Each placeholder closes the \Q...\E quote, inserts a lazy group or wildcard, then
		// reopens the quote.
		Pattern p = Pattern.compile(
				regexpSafeFormat.replace("%k", "\\E(.*?)\\Q").replace("%v", "\\E.*?\\Q")
		);
		
		Matcher m  = p.matcher(property);
		
		if(m.matches() && m.groupCount() > 0) {
			key = m.group(1).trim();
		}
		
		p = Pattern.compile(
				regexpSafeFormat.replace("%k", "\\E.*?\\Q").replace("%v", "\\E(.*?)\\Q")
		);
		m  = p.matcher(property);
		if(m.matches() && m.groupCount() > 0) {
			value = m.group(1).trim();
		}
		
		if(key == null && value == null){
			return null;
		}
		if(key == null)
			key = value;
		
		if(value == null)
			value = key;
		
		return new Property(key,value);
	}
	
	private static class Property {
		public final String key;
		public final String value;
		public int order;
		
		public Property(String key, String value) {
			this.key = key;
			this.value = value;
			order = -1;
		}
		
		/**
		 * Order is ignored, so two stores holding the same pairs read in different file orders are
		 * equal.
		 */
		@Override
		public boolean equals(Object o) {
			if(o==null || !(o instanceof Property))
				return false;
			
			Property other = (Property)o;
			
			if(key.equals(other.key) && 
					((value == null && other.value == null) || (value != null && value.equals(other.value))))
				return true;
			else 
				return false;
			
		}
	}
}
