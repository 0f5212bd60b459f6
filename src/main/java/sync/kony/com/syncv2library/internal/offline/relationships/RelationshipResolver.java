package sync.kony.com.syncv2library.internal.offline.relationships;

import java.util.List;

import sync.kony.com.syncv2library.internal.logging.Logger;
import sync.kony.com.syncv2library.internal.metadata.Relationship;

public class RelationshipResolver {
    /**
     * Finds, among the relationships of the target object, the one that leads to the source
     * object; null when there is none.
     */
    public static Relationship findRelationship(List<Relationship> relationships, String sourceName, String targetName) {
        for (Relationship relationship : relationships) {
            if (relationship.getTargetTable().getObjectName().equalsIgnoreCase(sourceName)) {
                return relationship;
            }
        }
        Logger.getInstance().debug("RelationshipResolver", "no relationship from " + targetName + " to " + sourceName);
        return null;
    }
}
