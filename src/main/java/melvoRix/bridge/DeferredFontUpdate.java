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
		ModuleOwner.primaryState = ModuleOwner.getCurrentEntry().primaryState;
		ModuleOwner.secondaryState = ModuleOwner.getCurrentEntry().secondaryState;
		ModuleOwner.applyConfiguration(ModuleOwner.getCurrentEntry().configuration);
		owner.applyContent(ModuleOwner.getCurrentEntry().content);
		
	}
}
