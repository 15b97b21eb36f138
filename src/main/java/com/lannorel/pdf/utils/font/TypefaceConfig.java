/*
 * Lazily created singleton that reads the system font configuration once through the
 * version-specific reader and answers queries from the resulting FamilySet. When that read yields
 * null, every query returns null and isAvailable reports false.
 */
package com.lannorel.pdf.utils.font;

import java.util.List;

public class TypefaceConfig {

   public List<String> getAliases() {
      return configuration == null ? null : configuration.getAliasNames();
   }

   public String getDefaultName() {
      // The first entry of the name list is taken as the default family.
      return configuration == null ? null : configuration.getNames().get(0);
   }

   /**
    * Static and independent of the parsed configuration, so it works even when isAvailable is
    * false.
    */
   public static String getFontsDir() {
      return FontsReaderCompat.getReader().getFontsDir();
   }

   public static TypefaceConfig getInstance() {
      if (instance == null) {
         instance = new TypefaceConfig();
      }
      return instance;
   }

   public List<String> getNames() {
      return configuration == null ? null : configuration.getNames();
   }

   public TypefaceCollection getTypefaceCollection(String name) {
      return configuration == null ? null : configuration.buildCollection(name);
   }

   public boolean isAvailable() {
      return configuration != null;
   }

   private final FamilySet configuration;
   private static TypefaceConfig instance;

   private TypefaceConfig() {
      configuration = FontsReaderCompat.getReader().readConfig();
   }
}
