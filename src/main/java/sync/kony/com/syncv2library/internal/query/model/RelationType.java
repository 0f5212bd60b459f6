package sync.kony.com.syncv2library.internal.query.model;

public enum RelationType {
    OneToMany,
    ManyToOne
}
