/*
 * Plugs into Gson so that any type assignable to BaseDataContainer is read by Gson's normal
 * adapter and then post-processed. Other types fall through to Gson's other factories, and writing
 * is unchanged.
 */
package com.banking.bankinglibrary.model.JSON;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets every data container finish itself once Gson has filled it: after a container is read,
 * its postProcess() runs.
 */
public final class PostConversionAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!BaseDataContainer.class.isAssignableFrom(type.getRawType())) {
            // Returning null tells Gson this factory does not handle the type.
            return null;
        }
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise use, and reading does not recurse back into this wrapper.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T value = delegate.read(in);
                // A JSON null reads as null, which has nothing to post-process.
                if (value != null) {
                    ((BaseDataContainer) value).postProcess();
                }
                return value;
            }
        };
    }
}
