package melvoRix.bridge;

public final class UtilityHolder {
}
