placeholder model
