package brilato.consensumodel.addon;

import brilato.ase.AseService;

/**
 * The addon that serves the consensus models their script service.
 */
public class E4DIAddon {

    /**
     * One mutable static instance, shared by every caller and test.
     */
    public static AseService aseService = new AseService();
}
