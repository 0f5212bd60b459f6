package melvoRix.bridge;

public class Config2
{
    public static double defaultValue = 0.0D;

}
