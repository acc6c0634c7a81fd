package nl.vellalio.menus.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import nl.vellalio.menus.menu.type.MenuType;

/**
 * Marks a menu provider class with the title and type its menu opens with. The provider's onLoad
 * may still change both before the inventory is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Menu {

    String title();

    MenuType type();

}
