/*
 * Wraps a function reference to MediatorLiveData.setValue bound to one receiver, so calling invoke
 * sets that LiveData's value.
 */
package app.note.viewer;

import androidx.lifecycle.MediatorLiveData;

import app.model.Note;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ViewerSetValueAdapter extends FunctionReference implements Function1 {

    public ViewerSetValueAdapter(MediatorLiveData receiver) {
        super(1, receiver);
    }

    /**
     * getName, getOwner and getSignature describe the referenced member to Kotlin reflection and
     * to reference equality.
     */
    @Override public final String getName() {
        return "setValue";
    }

    @Override public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MediatorLiveData.class);
    }

    @Override public final String getSignature() {
        return "setValue(Ljava/lang/Object;)V";
    }

    public final Unit invoke(Object value) {
        //noinspection unchecked
        ((MediatorLiveData<Note>)this.receiver).setValue((Note) value);
        return Unit.INSTANCE;
    }
}
