package com.renmerel.activitys.core.ui.index.home.renmerel;

/**
 * Gives access to the shared RenmerelViewModel, with HasViewModelOwner letting children find that
 * owner.
 */
public interface RenmerelViewModelOwner {
   RenmerelViewModel getViewModel();

   public interface HasViewModelOwner {
      RenmerelViewModelOwner getOwner();
   }
}
