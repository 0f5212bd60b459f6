/*
 * Public class with no fields, constructors or methods of its own.
 */
package melvoRix.bridge;

public class EmptyHolder4 {
 
    
}
