package androidx.databinding;

/**
 * The component interface that a data-binding compiler writes into an app build, with a getter for
 * each binding adapter class of instance methods. The app's layouts use none, so it is empty.
 */
public interface DataBindingComponent {
}
