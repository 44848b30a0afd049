/*
 * Checks that a GeoCodingAddress parsed by Gson from a one-result JSON response can be written
 * with Java serialization and read back with its formatted address unchanged.
 */
package com.altafen.app2.entity.common;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class GeoCodingAddressTest {

    @Test
    public void anAddressWithAResultSurvivesSerialization() throws Exception {
        // The single result carries nested address components and geometry with a location and a
        // viewport, so writeObject has to handle every object reached from the address, not only
        // the top level.
        String json = "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"Nanjing Rd\","
                + "\"address_components\":[{\"long_name\":\"Shanghai\",\"types\":[\"locality\"]}],"
                + "\"geometry\":{\"location\":{\"lat\":31.23,\"lng\":121.47},"
                + "\"viewport\":{\"northeast\":{\"lat\":31.3,\"lng\":121.5},"
                + "\"southwest\":{\"lat\":31.2,\"lng\":121.4}}}}]}";
        GeoCodingAddress address = new Gson().fromJson(json, GeoCodingAddress.class);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(address);
        // Reading back from the same bytes that were just written gives an in-memory round trip
        // with no files.
        GeoCodingAddress copy = (GeoCodingAddress) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // Index 0 is the only result in the JSON, so the copy must return the input's "Nanjing
        // Rd".
        assertEquals("Nanjing Rd", copy.getGeoCodingAddressComponetsObjects().get(0).getFormattedAddress());
    }
}
