package com.proyecto.hometpa.api.menu;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Modelo de datos para el Menu Builder Dinámico basado en HTML.
 * Se serializa a JSON y se envía al cliente para su renderizado.
 */
public class MenuModel {

    /**
     * One Gson instance is shared by every model, since Gson is thread-safe. Public field names
     * become JSON keys, so renaming a field changes what the client receives.
     */
    private static final Gson GSON = new Gson();

    /** Identificador interno único del menú. */
    public String id;
    /** Título principal del menú. */
    public String title;
    /** Subtítulo informativo del menú. */
    public String subtitle;
    /** Indica si el menú debe abrirse de forma independiente. */
    public boolean openStandalone = true;
    /** Bandera para indicar si el menú contiene un campo de entrada de texto. */
    public boolean hasInput;
    /** Placeholder del campo de texto. */
    public String inputPlaceholder;
    /** Texto que aparecerá en el botón de envío del campo de texto. */
    public String inputButtonText;
    /** Comando interno de la acción del text field global. */
    public String inputAction;
    /** Ítems o tarjetas de acción disponibles en el menú. */
    public List<MenuItem> items = new ArrayList<>();

    /**
     * Representa un ítem o tarjeta de acción dentro del menú HTML dinámico.
     */
    public static class MenuItem {
        /** Identificador lógico del ítem. */
        public String id;
        /** Categoría visual del ítem. */
        public String category;
        /** Título descriptivo del ítem. */
        public String title;
        /** Breve descripción del ítem o información adicional. */
        public String description;
        /** Texto de la acción primaria del botón. */
        public String primaryText;
        /** Comando interno a ejecutar para el botón primario. */
        public String primaryAction;
        /** Texto de la acción secundaria del botón (opcional). */
        public String secondaryText;
        /** Comando interno a ejecutar para el botón secundario (opcional). */
        public String secondaryAction;
    }

    /**
     * Deserializa un objeto MenuModel desde una cadena en formato JSON.
     *
     * @param json Cadena con el modelo de menú en formato JSON.
     * @return Instancia de MenuModel completamente construida.
     */
    public static MenuModel fromJson(String json) {
        // This returns null for null or empty input. The no-arg constructor runs first, so
        // openStandalone = true and the empty items list stay in place when those keys are absent.
        return GSON.fromJson(json, MenuModel.class);
    }

    /**
     * Serializa este modelo de menú en una cadena en formato JSON.
     *
     * @return Cadena con el menú en formato JSON.
     */
    public String toJson() {
        // By default Gson leaves out null fields, so an unset subtitle, input text or secondary
        // button is missing from the JSON, not null. Booleans are always written.
        return GSON.toJson(this);
    }
}
