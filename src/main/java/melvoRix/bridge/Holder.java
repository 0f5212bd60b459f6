package melvoRix.bridge;

public class Holder {
}
