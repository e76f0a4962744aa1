/*
 * Wraps a MediatorLiveData so that invoking it with a reminder sets that reminder as the
 * mediator's value. The name, owner and signature overrides describe the referenced method for
 * Kotlin reflection.
 */
package app.reminder.viewer;

import androidx.lifecycle.MediatorLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import app.model.Reminder;

/**
 * Bound reference to the setValue method of a given MediatorLiveData, passed around as a one-argument
 * function.
 */
public final class SetValueFunction extends FunctionReference implements Function1 {

    public SetValueFunction(MediatorLiveData receiver) {
        // The arity is 1, and the mediator is kept as the bound receiver, which invoke casts back.
        super(1, receiver);
    }

    @Override
    public final String getName() {
        return "setValue";
    }

    @Override
    public Object invoke(Object p1) {
        // An argument that is not a Reminder throws ClassCastException here.
        Reminder reminder = (Reminder) p1;
        ((MediatorLiveData) receiver).setValue(reminder);
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MediatorLiveData.class);
    }

    @Override
    public final String getSignature() {
        // This is the JVM descriptor for one Object parameter and a void return.
        return "setValue(Ljava/lang/Object;)V";
    }
}
