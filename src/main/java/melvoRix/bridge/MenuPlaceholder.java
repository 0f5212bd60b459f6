package melvoRix.bridge;

public final class MenuPlaceholder {}
