package com.bralatro.jal.pointcut;

/**
 * Stand-in for the aspect library's pointcut over all classes of a game's source.
 */
public interface IProjectPointcut {
	/** Makes every reference to oldName one to newName, outside the excluded classes. */
	void replaceAllRef(String oldName, String newName, String[] excludeClassNames);

	/** Makes every call r.oldMethod(a) on a receiver of oldClass newClass.newMethod(r, a), outside the excluded classes. */
	void replaceWithStaticMethod(String oldClass, String oldMethod, String newClass, String newMethod, String[] excludeClasses);
}
