package com.bralatro.jal;

import com.bralatro.jal.exceptions.AdjustException;
import com.bralatro.jal.pointcut.IAdjustment;
import com.bralatro.jal.pointcut.IMethodPointcut;
import com.bralatro.jal.pointcut.IProjectPointcut;
import com.github.javaparser.JavaParser;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.FieldAccessExpr;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.NameExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;
import com.github.javaparser.resolution.types.ResolvedType;
import com.github.javaparser.symbolsolver.JavaSymbolSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.CombinedTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.JavaParserTypeSolver;
import com.github.javaparser.symbolsolver.resolution.typesolvers.ReflectionTypeSolver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the aspect library's adjustment, handing on to JavaParser: the .java files of a
 * source folder, parsed with their types resolved from that folder and the class path (the JDK and
 * the MIDP API). save() writes back the files that changed, the rest of each file kept as it was.
 */
public class SourceAdjustment implements IAdjustment, IProjectPointcut {
	private final Map<Path, CompilationUnit> units = new LinkedHashMap<Path, CompilationUnit>();
	private final Set<Path> changed = new LinkedHashSet<Path>();

	public SourceAdjustment(File sourceDir) throws IOException {
		CombinedTypeSolver types = new CombinedTypeSolver(new ReflectionTypeSolver(false), new JavaParserTypeSolver(sourceDir));
		JavaParser parser = new JavaParser(new ParserConfiguration().setSymbolResolver(new JavaSymbolSolver(types)));
		List<Path> files;
		try (Stream<Path> walk = Files.walk(sourceDir.toPath())) {
			files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path file : files) {
			CompilationUnit unit = parser.parse(file).getResult().orElseThrow(() -> new IOException("Cannot parse " + file));
			units.put(file, LexicalPreservingPrinter.setup(unit));
		}
	}

	public IProjectPointcut getProjectPointcut() {
		return this;
	}

	public IMethodPointcut getMethodPointcut(String className, String signature) throws AdjustException {
		for (Map.Entry<Path, CompilationUnit> unit : units.entrySet()) {
			for (TypeDeclaration<?> type : unit.getValue().findAll(TypeDeclaration.class)) {
				if (!className.equals(type.getFullyQualifiedName().orElse(null))) continue;
				for (MethodDeclaration method : type.getMethods()) {
					if (method.getDeclarationAsString(true, true, true).equals(signature.trim())) {
						return () -> code -> {
							method.setBody(StaticJavaParser.parseBlock("{" + code + "}"));
							changed.add(unit.getKey());
						};
					}
				}
				throw new AdjustException("Method not found in " + className + ": " + signature);
			}
		}
		throw new AdjustException("Class not found: " + className);
	}

	public void replaceAllRef(String oldName, String newName, String[] excludeClassNames) {
		String oldSimple = oldName.substring(oldName.lastIndexOf('.') + 1);
		String newSimple = newName.substring(newName.lastIndexOf('.') + 1);
		String oldPackage = oldName.substring(0, Math.max(0, oldName.lastIndexOf('.')));
		for (Map.Entry<Path, CompilationUnit> entry : included(excludeClassNames)) {
			CompilationUnit unit = entry.getValue();
			boolean simpleMeansOld = false, importsNew = false;
			for (ImportDeclaration imp : unit.getImports()) {
				String name = imp.getNameAsString();
				if (imp.isStatic()) continue;
				if (imp.isAsterisk() ? name.equals(oldPackage) : name.equals(oldName)) simpleMeansOld = true;
				if (!imp.isAsterisk() && name.equals(oldName)) {
					imp.setName(newName);
					importsNew = true;
					changed.add(entry.getKey());
				}
			}
			if (simpleMeansOld && !importsNew) {
				unit.addImport(newName);
				changed.add(entry.getKey());
			}
			List<Node> references = new ArrayList<Node>();
			for (ClassOrInterfaceType type : unit.findAll(ClassOrInterfaceType.class)) {
				String written = type.asString().replaceAll("<.*", "");
				if (written.equals(oldName) || (simpleMeansOld && written.equals(oldSimple))) references.add(type);
			}
			for (FieldAccessExpr access : unit.findAll(FieldAccessExpr.class))
				if (access.toString().equals(oldName)) references.add(access);
			for (NameExpr name : unit.findAll(NameExpr.class))
				if (simpleMeansOld && name.getNameAsString().equals(oldSimple) && !isValue(name)) references.add(name);
			for (Node reference : references) {
				boolean qualified = reference.toString().startsWith(oldName);
				String replacement = qualified ? newName : newSimple;
				if (reference instanceof ClassOrInterfaceType) {
					ClassOrInterfaceType type = (ClassOrInterfaceType) reference;
					ClassOrInterfaceType newType = StaticJavaParser.parseClassOrInterfaceType(replacement);
					type.getTypeArguments().ifPresent(newType::setTypeArguments);
					type.replace(newType);
				} else {
					reference.replace(StaticJavaParser.parseExpression(replacement));
				}
				changed.add(entry.getKey());
			}
		}
	}

	public void replaceWithStaticMethod(String oldClass, String oldMethod, String newClass, String newMethod, String[] excludeClasses) {
		for (Map.Entry<Path, CompilationUnit> entry : included(excludeClasses)) {
			List<MethodCallExpr> calls = new ArrayList<MethodCallExpr>();
			for (MethodCallExpr call : entry.getValue().findAll(MethodCallExpr.class)) {
				if (call.getNameAsString().equals(oldMethod) && call.getScope().isPresent()
						&& oldClass.equals(typeOf(call.getScope().get()))) calls.add(call);
			}
			for (MethodCallExpr call : calls) {
				NodeList<Expression> arguments = new NodeList<Expression>(call.getScope().get().clone());
				for (Expression argument : call.getArguments()) arguments.add(argument.clone());
				call.replace(new MethodCallExpr(StaticJavaParser.parseExpression(newClass), newMethod, arguments));
				changed.add(entry.getKey());
			}
		}
	}

	/** Writes back the files that changed. */
	public void save() throws IOException {
		for (Path file : changed) {
			Files.write(file, LexicalPreservingPrinter.print(units.get(file)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private List<Map.Entry<Path, CompilationUnit>> included(String[] excludeClassNames) {
		List<String> excluded = Arrays.asList(excludeClassNames);
		List<Map.Entry<Path, CompilationUnit>> result = new ArrayList<Map.Entry<Path, CompilationUnit>>();
		for (Map.Entry<Path, CompilationUnit> entry : units.entrySet()) {
			boolean skip = false;
			for (TypeDeclaration<?> type : entry.getValue().getTypes())
				skip |= excluded.contains(type.getFullyQualifiedName().orElse(""));
			if (!skip) result.add(entry);
		}
		return result;
	}

	private static String typeOf(Expression expression) {
		try {
			ResolvedType type = expression.calculateResolvedType();
			return type.isReferenceType() ? type.asReferenceType().getQualifiedName() : null;
		} catch (RuntimeException unresolved) {
			return null;
		}
	}

	/** Whether a name stands for a variable or field rather than a type. */
	private static boolean isValue(NameExpr name) {
		try {
			name.resolve();
			return true;
		} catch (RuntimeException typeName) {
			return false;
		}
	}
}
