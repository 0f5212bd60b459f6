/*
 * When run, makes the entry stored under key in the owner's entry map the current entry, copies
 * its primary and secondary values into ModuleOwner's static state, applies its table, then passes
 * its source to the owner's applyContent.
 */
package melvoRix.bridge;

class DeferredFontUpdate implements Runnable {
	final String key;
	final ModuleOwner owner;

	DeferredFontUpdate(ModuleOwner moduleowner, String s) {
		owner = moduleowner;
		key = s;
	}

	@Override
	public void run() {
		
		ModuleOwner.setCurrentKey(key);
		ModuleEntry module = (ModuleEntry)ModuleOwner.getEntries(owner).get(key);
		ModuleOwner.setCurrentEntry(module);
		ModuleOwner.primaryState = ModuleOwner.getCurrentEntry().primary;
		ModuleOwner.secondaryState = ModuleOwner.getCurrentEntry().secondary;
		ModuleOwner.applyConfiguration(ModuleOwner.getCurrentEntry().table);
		owner.applyContent(ModuleOwner.getCurrentEntry().source);
		
	}
}
